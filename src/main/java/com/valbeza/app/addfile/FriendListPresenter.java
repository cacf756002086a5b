/*
 * Loads friends through the model and passes them to the attached view. The view is read once when
 * the load starts and is cleared on detach, so a reply that arrives after detach is dropped.
 */
package com.valbeza.app.addfile;

import com.valbeza.app.addfile.entity.FriendItem;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.ResultCallback;

import java.util.List;

public class FriendListPresenter extends BasePresenter<AddFileContract.FriendListView>
        implements AddFileContract.Presenter {

    public AddFileContract.Model model = new FriendListModel();
    public AddFileContract.FriendListView view;

    @Override
    public void loadFriends() {
        view = getView();
        model.getFriendList(new ResultCallback<List<FriendItem>, String>() {
            @Override
            public void onSuccess(List<FriendItem> result) {
                deliverFriends(result);
            }

            @Override
            public void onFailure(String error) {
                handleFailure(error);
            }

            public void handleFailure(String error){

            }

            public void deliverFriends(List<FriendItem> result){
                // The field is null once onDetach has run, even if the request was still in
                // flight.
                if(view != null){
                    view.showFriendList(result);
                }
            }
        });
    }

    @Override
    public void onDetach() {
        // Only the field is cleared; a request in flight still completes into deliverFriends.
        view = null;
    }
}
