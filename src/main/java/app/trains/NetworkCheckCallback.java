package app.trains;

import android.content.Context;

import app.schedule.ConnectivityChecker;
import com.weldalin.uztrains.R;

// Shared callback: the meaning of both fields depends on which interface method is called
public final class NetworkCheckCallback implements ConnectivityChecker.ConnectivityCallback, l3.a_2.a_3 {
  public final Object source;
  public final Object context;

  /**
   * For b() these must be a j3.n_2 and a d3.s_2; for onResult, a TrainSearchLoader and a Context.
   * Any other pairing throws ClassCastException.
   */
  public NetworkCheckCallback(Object source, Object context) {
    this.source = source;
    this.context = context;
  }

  @Override
  public final Object b() {
    return ((j3.n_2) source).c.M0((d3.s_2) context);
  }

  @Override
  public final void onResult(Boolean result) {
    TrainSearchLoader loader = (TrainSearchLoader) source;
    Context context = (Context) this.context;

    CarListViewModel.CarListState state = new CarListViewModel.CarListState();
    // True selects the errload text and false the nonet text. done is set even though no cars are
    // posted.
    state.message = result ? context.getString(R.string.errload) : context.getString(R.string.nonet);
    state.done = true;
    loader.viewModel.carsState.k(state);
  }
}
