/*
 * When a Play services task succeeds, asks the TrainTracker to load trains with the stored
 * context; the task's result value is ignored.
 */
package app.trains;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;

public final class ContextResultCallback implements OnSuccessListener<Object> {
  public final TrainTracker viewModel;
  public final Context context;

  public ContextResultCallback(TrainTracker viewModel, Context context) {
    this.viewModel = viewModel;
    this.context = context;
  }

  @Override
  public final void onSuccess(Object result) {
    viewModel.loadTrains(context);
  }

}
