/*
 * Shows a placeholder in place of the red bag screen, with one of two prompts chosen by a type
 * argument. newInstance stores the type in the fragment arguments, and onCreateView reads it back.
 * Type 0 asks the user to enter a role, while any other value asks for the newest server and also
 * fills the role name, level and server labels from ControlCenter's role data.
 */
package com.fenvatro.sdk.inner.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenvatro.sdk.inner.log.LogUtil;
import com.fenvatro.sdk.inner.platform.ControlCenter;
import com.fenvatro.sdk.inner.utils.ResourceUtil;

public class RedBagNoFragment extends Fragment {
    private View rootView;
    private TextView textView;
    /**
     * Stays 0 when no arguments were set, so a fragment created without newInstance shows the role
     * prompt.
     */
    private int type;
    private TextView tv_game_name, tv_game_level;

    /**
     * The type goes into the arguments bundle because arguments are kept when the framework
     * recreates the fragment, which a constructor parameter would not be.
     */
    public static RedBagNoFragment newInstance(int type) {
        RedBagNoFragment redBagNoFragment = new RedBagNoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        redBagNoFragment.setArguments(bundle);
        return redBagNoFragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.d("RedBagNoFragment onCreateView");
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "fragment_red_bag_no"), container, false);
        textView = (TextView) findViewByName(rootView, "textView");
        tv_game_name = (TextView) findViewByName(rootView, "tv_game_name");
        tv_game_level = (TextView) findViewByName(rootView, "tv_game_level");
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        if (type == 0) {
            textView.setText("请进入角色后查看红包活动");
        } else {
            textView.setText("请进入最新区服后查看红包活动");
            // The role labels are filled only in this branch; with type 0 they keep whatever text
            // the layout gives them.
            String roleName = ControlCenter.getInstance().getBaseInfo().UserExtraData.getRoleName();
            String roleLevel = ControlCenter.getInstance().getBaseInfo().UserExtraData.getRoleLevel();
            String serverName = ControlCenter.getInstance().getBaseInfo().UserExtraData.getServerName();
            tv_game_name.setText(roleName);
            tv_game_level.setText(roleLevel + "级  " + serverName);

        }

        return rootView;
    }


    protected View findViewByName(View view, String name) {
        return view.findViewById(ResourceUtil.getId(getActivity(), name));
    }
}
