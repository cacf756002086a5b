/*
 * Sets the roles of the friend list screen: a model that fetches friends through a callback, a
 * presenter that starts the load, and a view that shows them.
 */
package com.valbeza.app.addfile;

import com.valbeza.app.addfile.entity.FriendItem;
import com.valbeza.app.base.ResultCallback;

import java.util.List;

public interface AddFileContract {

    interface Model{
        void getFriendList(ResultCallback<List<FriendItem>, String> callback);
    }

    interface Presenter{
        void loadFriends();
    }

    interface FriendListView{
        void showFriendList(List<FriendItem> friendList);
    }
}
