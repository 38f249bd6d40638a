/*
 * Adds show and hide calls to the expand-tab ViewBaseAction contract it extends.
 */
package com.zalvarex.photo.map.shop.view;

public interface ViewBaseAction extends com.zalvarex.photo.ui.expandtab.ViewBaseAction {
    public void show();

    public void hide();
}
