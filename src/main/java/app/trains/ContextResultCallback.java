package app.trains;

import android.content.Context;

/**
 * Any result, whatever its value, triggers a train reload with the stored context.
 */
public final class ContextResultCallback implements e6.e_2 {
  public final TrainTracker viewModel;
  public final Context context;

  public ContextResultCallback(TrainTracker viewModel, Context context) {
    this.viewModel = viewModel;
    this.context = context;
  }

  @Override
  public final void a(Object result) {
    viewModel.loadTrains(context);
  }

}
