/*
 * Horizontal bar of menu icons that opens beside a floating button and reports which icon was
 * tapped. Its children are not built in the constructor. onVisibilityChanged rebuilds them through
 * initMenuItem each time the bar becomes VISIBLE and removes them all when it becomes GONE.
 * isShowLeft, set through setShowLeft, decides whether the blank spacer sits at the start or the
 * end, so the caller must set the side before the bar becomes visible for it to apply. Each icon's
 * click forwards a fixed string key to the IFloatMenuItemListener given to the constructor.
 */
package com.fenvatro.sdk.ui.widget.floatview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.fenvatro.sdk.interfaces.listener.IFloatMenuItemListener;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.utils.Logger;
import com.cyvatix.extension.common.utils.DimensionsUtils;
import com.cyvatix.extension.common.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class FloatMenuLayout extends LinearLayoutCompat {

    private Context mContext;
    /**
     * Defaults to true, so a bar shown without a setShowLeft call uses the left-hand order.
     */
    private boolean isShowLeft = true;
    /**
     * Called from the click lambda of each icon that has one. It is not checked there, so a null
     * listener makes the first tap throw.
     */
    private IFloatMenuItemListener mListener;

    public FloatMenuLayout(@NonNull Context context,IFloatMenuItemListener listener) {
        super(context);
        try {
            mContext = context;
            mListener = listener;
            setOrientation(LinearLayoutCompat.HORIZONTAL);
            setGravity(Gravity.CENTER);
            // The background is looked up by name. If the lookup fails, the exception is printed
            // and the bar keeps the orientation and gravity already set.
            setBackgroundResource(ResourceHelper.getDrawableId(context, "faw_bg_rcc_solid_80black_s1_white_30"));

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Builds the whole list before touching the layout, so the old children are removed only after
     * every new view was created. An exception from any builder or from the ChannelManager call
     * skips removeAllViews and leaves the current children as they were. Width example: the spacer
     * is 50dp and each of the six icons is 40dp plus 5dp margins on both sides, which is 50dp. The
     * bar's content is therefore 7 × 50 = 350dp wide.
     */
    private void initMenuItem(){
        try {
            List<View> itemViews = new ArrayList<>();
            if(isShowLeft){
                // spacer first, items ordered away from the float button on the left
                itemViews.add(initEmptyView(mContext));
                itemViews.add(initUserView(mContext));
                itemViews.add(initServiceView(mContext));
                // If no current login account is returned, this call throws and the whole rebuild
                // is abandoned in the catch below.
                ChannelManager.getInstance().getCurrentLoginAccount().isShowFloatShop();
                itemViews.add(initGameView(mContext));
                itemViews.add(initNoticeView(mContext));
                itemViews.add(initGiftView(mContext));
                itemViews.add(initForumView(mContext));
            }else {
                // mirrored order, spacer last next to the float button on the right
                itemViews.add(initForumView(mContext));
                itemViews.add(initGiftView(mContext));
                itemViews.add(initNoticeView(mContext));
                itemViews.add(initGameView(mContext));
                ChannelManager.getInstance().getCurrentLoginAccount().isShowFloatShop();
                itemViews.add(initServiceView(mContext));
                itemViews.add(initUserView(mContext));
                itemViews.add(initEmptyView(mContext));
            }
            // Clearing first keeps repeated VISIBLE events from stacking duplicate icons.
            this.removeAllViews();
            for (View itemView : itemViews){
                addView(itemView);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * The blank view is 50dp, the same size as the FloatView button image. It reserves one
     * button-sized slot at whichever end isShowLeft picks.
     */
    private View initEmptyView(Context context){
        LinearLayoutCompat.LayoutParams imgParam = new LinearLayoutCompat.LayoutParams(DimensionsUtils.dp2px(50), DimensionsUtils.dp2px(50));
        View emptyView = new View(context);
        emptyView.setLayoutParams(imgParam);
        return emptyView;
    }
    /**
     * The icon builders follow one pattern: a new 40dp square with 5dp margins on every side, the
     * image stretched by FIT_XY to fill it, and, where one is set, a click that sends one key
     * (here "user").
     */
    private AppCompatImageView initUserView(Context context){
        LinearLayoutCompat.LayoutParams imgParam = new LinearLayoutCompat.LayoutParams(DimensionsUtils.dp2px(40), DimensionsUtils.dp2px(40));
        imgParam.setMargins(DimensionsUtils.dp2px(5),DimensionsUtils.dp2px(5),DimensionsUtils.dp2px(5),DimensionsUtils.dp2px(5));

        AppCompatImageView userView = new AppCompatImageView(context);
        userView.setScaleType(ImageView.ScaleType.FIT_XY);
        userView.setImageResource(ResourceHelper.getDrawableId(context, "faw_menu_user"));
        userView.setLayoutParams(imgParam);
        userView.setOnClickListener(v -> mListener.onItemClick("user"));
        return userView;
    }

    /**
     * Sends "services". The keys are not the drawable names ("faw_menu_news" sends "news",
     * "faw_menu_bbs" sends "bbs"), so the listener must match these strings.
     */
    private AppCompatImageView initServiceView(Context context){
        LinearLayoutCompat.LayoutParams imgParam = new LinearLayoutCompat.LayoutParams(DimensionsUtils.dp2px(40), DimensionsUtils.dp2px(40));
        imgParam.setMargins(DimensionsUtils.dp2px(5),DimensionsUtils.dp2px(5),DimensionsUtils.dp2px(5),DimensionsUtils.dp2px(5));

        AppCompatImageView serviceView = new AppCompatImageView(context);
        serviceView.setScaleType(ImageView.ScaleType.FIT_XY);
        serviceView.setImageResource(ResourceHelper.getDrawableId(context, "faw_menu_service"));
        serviceView.setLayoutParams(imgParam);
        serviceView.setOnClickListener(v -> mListener.onItemClick("services"));
        return serviceView;
    }
    private AppCompatImageView initPromoteView(Context context){
        LinearLayoutCompat.LayoutParams imgParam = new LinearLayoutCompat.LayoutParams(DimensionsUtils.dp2px(40), DimensionsUtils.dp2px(40));
        imgParam.setMargins(DimensionsUtils.dp2px(5),DimensionsUtils.dp2px(5),DimensionsUtils.dp2px(5),DimensionsUtils.dp2px(5));

        AppCompatImageView promoteView = new AppCompatImageView(context);
        promoteView.setScaleType(ImageView.ScaleType.FIT_XY);
        promoteView.setImageResource(ResourceHelper.getDrawableId(context, "faw_menu_promote"));
        promoteView.setLayoutParams(imgParam);
        return promoteView;
    }

    private AppCompatImageView initMallView(Context context){
        LinearLayoutCompat.LayoutParams imgParam = new LinearLayoutCompat.LayoutParams(DimensionsUtils.dp2px(40), DimensionsUtils.dp2px(40));
        imgParam.setMargins(DimensionsUtils.dp2px(5),DimensionsUtils.dp2px(5),DimensionsUtils.dp2px(5),DimensionsUtils.dp2px(5));
        AppCompatImageView mallView = new AppCompatImageView(context);
        mallView.setScaleType(ImageView.ScaleType.FIT_XY);
        mallView.setImageResource(ResourceHelper.getDrawableId(context, "faw_menu_mall"));
        mallView.setLayoutParams(imgParam);
        return mallView;
    }


    /**
     * Sends "games", plural, unlike its drawable name.
     */
    private AppCompatImageView initGameView(Context context){
        LinearLayoutCompat.LayoutParams imgParam = new LinearLayoutCompat.LayoutParams(DimensionsUtils.dp2px(40), DimensionsUtils.dp2px(40));
        imgParam.setMargins(DimensionsUtils.dp2px(5),DimensionsUtils.dp2px(5),DimensionsUtils.dp2px(5),DimensionsUtils.dp2px(5));

        AppCompatImageView gameView = new AppCompatImageView(context);
        gameView.setScaleType(ImageView.ScaleType.FIT_XY);
        gameView.setImageResource(ResourceHelper.getDrawableId(context, "faw_menu_game"));
        gameView.setLayoutParams(imgParam);
        gameView.setOnClickListener(v -> mListener.onItemClick("games"));
        return gameView;
    }

    private AppCompatImageView initNoticeView(Context context){
        LinearLayoutCompat.LayoutParams imgParam = new LinearLayoutCompat.LayoutParams(DimensionsUtils.dp2px(40), DimensionsUtils.dp2px(40));
        imgParam.setMargins(DimensionsUtils.dp2px(5),DimensionsUtils.dp2px(5),DimensionsUtils.dp2px(5),DimensionsUtils.dp2px(5));

        AppCompatImageView noticeView = new AppCompatImageView(context);
        noticeView.setScaleType(ImageView.ScaleType.FIT_XY);
        noticeView.setImageResource(ResourceHelper.getDrawableId(context, "faw_menu_news"));
        noticeView.setLayoutParams(imgParam);
        noticeView.setOnClickListener(v -> mListener.onItemClick("news"));

        return noticeView;
    }

    /**
     * Sends "gifts", plural, unlike its drawable name.
     */
    private AppCompatImageView initGiftView(Context context){
        LinearLayoutCompat.LayoutParams imgParam = new LinearLayoutCompat.LayoutParams(DimensionsUtils.dp2px(40), DimensionsUtils.dp2px(40));
        imgParam.setMargins(DimensionsUtils.dp2px(5),DimensionsUtils.dp2px(5),DimensionsUtils.dp2px(5),DimensionsUtils.dp2px(5));

        AppCompatImageView giftView = new AppCompatImageView(context);
        giftView.setScaleType(ImageView.ScaleType.FIT_XY);
        giftView.setImageResource(ResourceHelper.getDrawableId(context, "faw_menu_gift"));
        giftView.setLayoutParams(imgParam);
        giftView.setOnClickListener(v -> mListener.onItemClick("gifts"));

        return giftView;
    }

    private AppCompatImageView initForumView(Context context){
        LinearLayoutCompat.LayoutParams imgParam = new LinearLayoutCompat.LayoutParams(
                DimensionsUtils.dp2px(40),
                DimensionsUtils.dp2px(40));
        imgParam.setMargins(DimensionsUtils.dp2px(5),DimensionsUtils.dp2px(5),DimensionsUtils.dp2px(5),DimensionsUtils.dp2px(5));

        AppCompatImageView forumView = new AppCompatImageView(context);
        forumView.setScaleType(ImageView.ScaleType.FIT_XY);
        forumView.setImageResource(ResourceHelper.getDrawableId(context, "faw_menu_bbs"));
        forumView.setLayoutParams(imgParam);
        forumView.setOnClickListener(v -> mListener.onItemClick("bbs"));

        return forumView;
    }

    private AppCompatImageView initLogoutView(Context context){
        LinearLayoutCompat.LayoutParams imgParam = new LinearLayoutCompat.LayoutParams(DimensionsUtils.dp2px(40), DimensionsUtils.dp2px(40));
        imgParam.setMargins(DimensionsUtils.dp2px(5),DimensionsUtils.dp2px(5),DimensionsUtils.dp2px(5),DimensionsUtils.dp2px(5));

        AppCompatImageView logoutView = new AppCompatImageView(context);
        logoutView.setScaleType(ImageView.ScaleType.FIT_XY);
        logoutView.setImageResource(ResourceHelper.getDrawableId(context, "faw_menu_logout"));
        logoutView.setLayoutParams(imgParam);
        return logoutView;
    }


    /**
     * The value is only stored here. It takes effect at the next rebuild, when the visibility next
     * changes to VISIBLE, so calling it while the bar is already visible changes nothing on
     * screen.
     */
    public void setShowLeft(boolean showLeft) {
        isShowLeft = showLeft;
    }


    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Logger.log("onVisibilityChanged --> visibility : "+visibility);
        switch (visibility){
            case VISIBLE:
                try {
                    initMenuItem();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case GONE:
                try {
                    this.removeAllViews();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            // INVISIBLE changes nothing: the current children stay until the next VISIBLE rebuild
            // or GONE.
            default:
        }
    }
}
