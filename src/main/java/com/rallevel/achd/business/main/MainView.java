/*
 * Callbacks the main screen exposes to its presenter for errors and navigation.
 */
package com.rallevel.achd.business.main;

import com.rallevel.achd.base.BaseView;

public interface MainView extends BaseView {
    void Error(String s);
    void downloadRN(String url,String name);
    void goNext();
    void goBack();
}
