/*
 * Shows a share screen for the game, built from a RedPacketConfig: an image loaded from
 * getShareGameCode, the share link as text, and a button that copies that link. initView binds the
 * views and registers this dialog for clicks. initData fills the views from the config, and
 * onClick either closes the screen or copies the link. Any exception, such as one from a null
 * config, is caught and printed, which leaves the view partly filled.
 */
package com.fenvatro.sdk.ui;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.RedPacketConfig;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.widget.titlebar.RedBagDialogTitleBar;
import com.cyvatix.extension.common.ui.base.BaseDialog;
import com.cyvatix.extension.common.utils.CommonFunctionUtils;

public class ShareGameDialog extends BaseDialog {

    private RedBagDialogTitleBar mTitleBar;
    private AppCompatImageView gameImg;
    private AppCompatTextView gameLinkTv;
    private AppCompatButton copyBtn;

    /**
     * The config is read in initData and again on each copy click, so the copied link is the
     * config's current value, not the text on screen.
     */
    private RedPacketConfig mRedPacketConfig;

    public ShareGameDialog(Activity activity, RedPacketConfig redPacketConfig) {
        super(activity);
        this.mRedPacketConfig = redPacketConfig;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_share_game");
    }

    @Override
    protected void initView() {
        try {
            mTitleBar = new RedBagDialogTitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);
            gameImg = rootView.findViewById(loadId("faw_game_img"));
            gameLinkTv = rootView.findViewById(loadId("faw_game_link_tv"));
            copyBtn = rootView.findViewById(loadId("faw_copy_btn"));

            copyBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            mTitleBar.setTitle("分享游戏");
            // Glide loads whatever getShareGameCode returns into gameImg asynchronously, so the
            // call returns before the image appears.
            Glide.with(mActivity).load(mRedPacketConfig.getShareGameCode()).into(gameImg);
            gameLinkTv.setText(mRedPacketConfig.getShareGameLink());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            if (mTitleBar.closeImg != null && view.getId() == mTitleBar.closeImg.getId()) {
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.ShareGame);
            } else if (copyBtn != null && view.getId() == copyBtn.getId()) {
                // The toast confirms the copy only after copyText returns; if copyText throws, the
                // toast is skipped.
                CommonFunctionUtils.copyText(mActivity, mRedPacketConfig.getShareGameLink());
                showToast("复制成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
