/*
 * Callbacks a document row can raise, each receiving the affected list item: delete, love share
 * and comment share.
 */
package com.zalvarex.photo.discover.site.detail.list;

public interface SiteDocListItemActionListener {

    void onDeleteDoc(SiteDocListItem article);

    void onShareLoveClick(SiteDocListItem article);

    void onShareCommentClick(SiteDocListItem article);

}
