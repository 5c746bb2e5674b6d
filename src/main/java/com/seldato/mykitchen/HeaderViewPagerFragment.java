package com.seldato.mykitchen;

import com.seldato.mykitchen.support.listener.HeaderScrollHelper;

/**
 * Class: HeaderViewPagerFragment
 * Description: 所有在 ViewPager 中 Fragment 父类
 */
public abstract class HeaderViewPagerFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {

}
