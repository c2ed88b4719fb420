/*
 * Dialog button handler that stops the picker's loading, then empties the view model's source and
 * posts an empty ListState. It then resets the picker UI, drops focus from the search view and
 * runs the search again with whatever query text the search view still holds.
 */
package app.callbacks;

import android.content.DialogInterface;

import app.trains.StationListViewModel;

public final class ClearSearchListener implements DialogInterface.OnClickListener {
    public final StationPickerDialog screen;

    public ClearSearchListener(StationPickerDialog dialog) {
        this.screen = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        StationPickerDialog dialog = this.screen;
        dialog.viewModel.cancelLoading();

        StationListViewModel model = dialog.viewModel;
        model.source = "";
        model.result.setValue(new StationListViewModel.ListState());
        dialog.resetUi();

        dialog.binding.searchView.clearFocus();
        dialog.performSearch(dialog.binding.searchView.getQuery().toString());
    }
}
