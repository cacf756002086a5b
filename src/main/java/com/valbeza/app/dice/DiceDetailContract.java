/*
 * View side of the detail screen. It receives the parsed sections, while the loading and toast
 * calls come from ViewCallback.
 */
package com.valbeza.app.dice;

import com.valbeza.app.base.ViewContract;
import com.valbeza.app.model.DiceDetail;

import java.util.List;

public interface DiceDetailContract {

    interface DetailView extends ViewContract.ViewCallback {
        void showDetails(List<DiceDetail> result);
    }
}
