/*
 * A fragment with a two-button order bar above a nested NavHostFragment. Button 0 navigates up and
 * button 1 navigates to the time-order destination. onViewCreated finds the nav host and the bar,
 * builds the buttons, and then observes the activity-scoped GalleryOrderViewModel counts to set
 * the button labels. The observers are removed in onDestroyView. selectedOrder records the
 * highlighted button and keeps repeat clicks from navigating again. The selection-related
 * overrides do nothing or return 0, false or null.
 */
package cn.bralaro.ui.fragment.pc;

import ui.drawable.DrawableHelper;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import cn.bralaro.R;
import cn.bralaro.arch.viewmodel.GalleryOrderViewModel;
import cn.bralaro.ui.fragment.res.BaseFragment;

import util.DensityUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import core.AppContext;

public class NewPcGalleryFragment extends BaseFragment {

    public NavHostFragment navHostFragment;
    public LinearLayout orderLayout;
    /**
     * Index of the highlighted button, 0 or 1. It starts at 0, so the first button is selected
     * when the bar is built.
     */
    public int selectedOrder;
    public GalleryOrderViewModel orderViewModel;

    @Override
    public void cancelSelect() {

    }

    @Override
    public void deleteSelectedFiles() {

    }

    @Override
    public int getSelectedCount() {
        return 0;
    }

    @Override
    public int getSelectedCountType() {
        return 0;
    }

    @Override
    public List<ImageView> getSelectedViews() {
        return null;
    }

    @Override
    public String getTitle() {
        return AppContext.getInstance().getString(R.string.pc_gallery_top_app);
    }

    @Override
    public int getTitleIconResId() {
        return R.drawable.separate_title_left_icon_selector;
    }

    @Override
    public String getUmengTag() {
        return null;
    }

    @Override
    public boolean goToUpper() {
        return false;
    }


    /**
     * orderLayout must already be assigned, because each button is added to it.
     */
    private void installOrderLayout() {
        int[] icons = new int[]{R.drawable.recent_video_folder_icon, R.drawable.recent_video_time_icon};

        int stokeWidth = DensityUtils.dip2px(1.0f);
        // An alpha of 204 out of 255 is about 80% opacity, applied to both the white fill and the
        // red stroke.
        int strokeAlpha = 204;

        int backgroundColor = DrawableHelper.changeAlphaOfOneColor(Color.WHITE, strokeAlpha);
        int strokeColor = DrawableHelper.changeAlphaOfOneColor(ResourcesCompat.getColor(getResources(), R.color.fs_red_FF2222, null), strokeAlpha);

        for (int i = 0; i < 2; i++) {
            LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.order_button_layout, null);
            // Index 0 passes 2 dp as the first radius argument and index 1 passes it as the
            // second, so the two buttons get different rounded ends of the bar.
            itemLayout.setBackground(DrawableHelper.getRectangleBgOnAll(backgroundColor, strokeColor, strokeColor,
                    i == 0 ? DensityUtils.dip2px(2.0f) : 0.0f,
                    i == 1 ? DensityUtils.dip2px(2.0f) : 0.0f,
                    stokeWidth));
            TextView textView = itemLayout.findViewById(R.id.order_item_text);
            Drawable drawable = DrawableHelper.tintSelectedDrawable(icons[i], ResourcesCompat.getColor(getResources(), R.color.fs_red_FF2222, null), Color.WHITE);
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            // The text color is a selected-state list built from the same red and white pair as
            // the icon tint, so setSelected switches both at once.
            textView.setTextColor(DrawableHelper.createSelectedStateList(ResourcesCompat.getColor(getResources(), R.color.fs_red_FF2222, null), Color.WHITE));

            if (i == selectedOrder) {
                itemLayout.setSelected(true);
            }
            // The lambda needs an effectively final copy of the loop index.
            int finalI = i;
            itemLayout.setOnClickListener(view -> NewPcGalleryFragment.this.onOrderLayoutClick(finalI, view));
            // Width 0 with weight 1 splits the row equally.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            // Shifting every button after the first left by one stroke width makes neighboring
            // borders overlap, so the shared edge is drawn once instead of twice as thick.
            if (i > 0) {
                layoutParams.leftMargin = -stokeWidth;
            }
            orderLayout.addView(itemLayout, layoutParams);
        }
    }

    /**
     * A click on the button that is already selected does nothing, which avoids a repeated
     * navigation.
     */
    private void onOrderLayoutClick(int position, View view) {
        if (selectedOrder != position) {
            selectedOrder = position;
            updateOrderItemState(position);
            orderItemClick(position);
        }
    }

    private void orderItemClick(int position) {
        if (position == 0) {
            // Index 0 leaves the destination that button 1 pushed by popping back up the nested
            // graph.
            navHostFragment.getNavController().navigateUp();
        } else if (position == 1) {
            navHostFragment.getNavController().navigate(R.id.recentTimeOrderFragment);
        }
    }

    private void removeObservers() {
        // This runs from onDestroyView, while the view lifecycle owner is still available, so
        // these observers do not outlive the view.
        orderViewModel.dirOrderCount().removeObservers(this.getViewLifecycleOwner());
        orderViewModel.timeOrderCount().removeObservers(this.getViewLifecycleOwner());
    }

    private void updateOrderItemState(int position) {
        // The child count is read once, at the start of the loop.
        for (int i = 0, orderLayoutChildCount = orderLayout.getChildCount(); i < orderLayoutChildCount; i++) {
            orderLayout.getChildAt(i).setSelected(i == position);
        }
    }

    private void updateOrderString(int position, String str) {
        // A position with no matching child gives null and is ignored.
        View view = orderLayout.getChildAt(position);
        if (view != null) {
            TextView textView = view.findViewById(R.id.order_item_text);
            textView.setText(str);
        }
    }

    @Override
    public void sendSelectedFiles() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


    }

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_pc_fragment_gallery_layout, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeObservers();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The nav host must be found before any button click, because orderItemClick uses it.
        navHostFragment = (NavHostFragment) getChildFragmentManager().findFragmentById(R.id.recent_folder_nav_fragment);
        orderLayout = view.findViewById(R.id.order_button_in_top_layout);
        // The buttons are built before observing, so the first count updates find children at
        // positions 0 and 1.
        installOrderLayout();
        // Scoping the ViewModel to the activity shares its counts with the other fragments of the
        // same activity.
        orderViewModel = new ViewModelProvider(getActivity()).get(GalleryOrderViewModel.class);
        // LiveData delivers any current value as soon as the owner is active, so existing counts
        // show right away.
        orderViewModel.dirOrderCount().observe(this.getViewLifecycleOwner(), this::onDirOrderCountChanged);
        orderViewModel.timeOrderCount().observe(this.getViewLifecycleOwner(), this::onTimeOrderCountChanged);
    }

    private void onTimeOrderCountChanged(Integer integer) {
        // A null count is displayed as the text "null", because String.valueOf(Object) gives that.
        updateOrderString(1, String.valueOf(integer));
    }

    private void onDirOrderCountChanged(Integer integer) {
        updateOrderString(0, String.valueOf(integer));
    }

    /**
     * Stores the given position under "my_position" in the fragment arguments.
     */
    public static NewPcGalleryFragment newInstance(int position) {
        NewPcGalleryFragment newPcGalleryFragment = new NewPcGalleryFragment();
        Bundle args = new Bundle();
        args.putInt("my_position", position);
        newPcGalleryFragment.setArguments(args);
        return newPcGalleryFragment;
    }
}
