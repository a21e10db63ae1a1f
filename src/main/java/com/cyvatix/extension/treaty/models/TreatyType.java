/*
 * Selects which page URL TreatyDialog builds; only UNION_TREATY also uses an appId.
 */
package com.cyvatix.extension.treaty.models;

public enum TreatyType {

    UNION_TREATY,

    USER_TREATY,

    USER_PRIVACY,

    USER_INFO_MANIFEST,

    DATA_SHARING

}
