package com.zm.guoxiaotong.viewpagerindicator;

public interface IconPagerAdapter {
    
    /**
     * Resource ID of the icon drawn for the page at index.
     */
    int getIconResId(int index);

    /**
     * Get the number of pages in the adapter
     *
     * @return Number of pages
     */
    int getCount();
    
}
