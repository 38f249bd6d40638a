/*
 * Callbacks through which a result item reports love, comment and delete actions on its
 * SearchResultItem.
 */
package com.zalvarex.photo.search.result;

public interface SearchResultGridItemActionListener {

    public void onShareLoveClick(SearchResultItem item);

    public void onShareCommentClick(SearchResultItem item);

    public void onDeleteDoc(SearchResultItem item);
}
