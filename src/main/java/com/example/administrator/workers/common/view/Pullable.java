/*
 * Defines a view's pull-down and pull-up checks as two boolean queries.
 */
package com.example.administrator.workers.common.view;

public interface Pullable {

    /**
     * 判断是否可以下拉，如果不需要下拉功能可以直接return false
     *
     * @return true如果可以下拉否则返回false
     */
    boolean canPullDown();


    boolean canPullUp();

}
