package cn.bralaro.ui.fragment.res;

import androidx.fragment.app.Fragment;

import ui.tabs.SelectionActions;
import ui.tabs.TabItem;

/**
 * A tab page of the main screen: its title for the tab bar and the actions on its selected files.
 * Opening a selected file, reporting the count, the title's count and the red dot do nothing unless
 * a page overrides them.
 */
public abstract class BaseFragment extends Fragment implements SelectionActions, TabItem {

    @Override
    public void openSelectFile() {
    }

    @Override
    public void sendSelectedCount() {
    }

    @Override
    public int getTitleNeedShowCount() {
        return 0;
    }

    @Override
    public boolean showRedDot() {
        return false;
    }
}
