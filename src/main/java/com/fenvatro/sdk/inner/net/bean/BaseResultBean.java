package com.fenvatro.sdk.inner.net.bean;

/**
 * Base type of the beans made from server answers.
 */
public class BaseResultBean {
}
