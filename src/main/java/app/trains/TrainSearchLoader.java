package app.trains;

import android.content.Context;
import android.os.AsyncTask;

import app.model.CarHeader;
import app.schedule.ConnectivityChecker;
import com.weldalin.uztrains.data.TRN;

public final class TrainSearchLoader implements x8.p {
  public final CarListViewModel viewModel;
  public final TRN trn;
  public final Context context;

  public TrainSearchLoader(CarListViewModel viewModel, TRN trn, Context context) {
    this.viewModel = viewModel;
    this.trn = trn;
    this.context = context;
  }

  @Override
  public final void b(x8.b_2 snapshot) {
    CarHeader header = new CarHeader();
    x8.a_2 children = snapshot.a();

    // Each counter starts at 0, and only positive values are copied into the header. Missing, zero
    // or negative keys leave the header defaults.
    long total = 0;
    String payload = "";
    long ready = 0;
    long pending = 0;
    long rejected = 0;
    long updatedAt = 0;

    // Walk the child nodes of the snapshot
    while (children.z.hasNext()) {
      k9.m_2 node = (k9.m_2) children.z.next();
      // Keys match by exact name, and unknown keys are ignored.
      x8.b_2 dataSnapshot = new x8.b_2(children.A.b.c(node.a.z), k9.i_2.f(node.b));
      if (dataSnapshot.b() != null && dataSnapshot.c() != null) {
        if (dataSnapshot.b().equals("m")) {
          // Numeric values must be stored as long; any other type throws ClassCastException.
          total = (long) dataSnapshot.c();
        }
        if (dataSnapshot.b().equals("n")) {
          ready = (long) dataSnapshot.c();
        }
        if (dataSnapshot.b().equals("p")) {
          pending = (long) dataSnapshot.c();
        }
        if (dataSnapshot.b().equals("t")) {
          payload = (String) dataSnapshot.c();
        }
        if (dataSnapshot.b().equals("r")) {
          rejected = (long) dataSnapshot.c();
        }
        if (dataSnapshot.b().equals("dt")) {
          updatedAt = (long) dataSnapshot.c();
        }
      }
    }

    if (total > 0) {
      // Narrowed to int, so values above Integer.MAX_VALUE wrap.
      header.total = (int) total;
    }
    if (ready > 0) {
      header.ready = (int) ready;
    }
    if (pending > 0) {
      header.pending = (int) pending;
    }
    if (rejected > 0) {
      header.rejected = (int) rejected;
    }
    // The e30= value counts as no payload and leaves the header default in place.
    if (payload != null && !payload.equals("e30=")) {
      header.payload = payload;
    }
    if (updatedAt > 0) {
      header.updatedAt = updatedAt;
    }
    // Payload parsing and the cars file run off the main thread; the task posts its state when it
    // finishes.
    viewModel.new CarLoadTask(this.trn, this.context, header).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
      , new String[0]);
  }

  @Override
  public final void c(x8.c_2 error) {
    Context context = this.context;
    // On a read error, connectivity is checked and a message state is posted from the callback.
    NetworkCheckCallback checkCallback = new NetworkCheckCallback(this, context);
    new ConnectivityChecker(checkCallback);
  }
}
