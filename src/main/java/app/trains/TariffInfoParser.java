/*
 * Turns a Firebase database snapshot into TariffData and publishes it on the TariffViewModel. Only
 * the "trn_num" and "tariff" children are read; other children are ignored.
 */
package app.trains;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class TariffInfoParser implements ValueEventListener {
  public final TariffViewModel viewModel;

  public TariffInfoParser(TariffViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public final void onDataChange(DataSnapshot snapshot) {
    TariffViewModel.TariffData tariffData = new TariffViewModel.TariffData();
    // A snapshot with no key or value publishes an empty TariffData, with a null train number and
    // tariff 0.
    if (snapshot.getKey() != null && snapshot.getValue() != null) {
      // Walk the child nodes of the snapshot
      for (DataSnapshot child : snapshot.getChildren()) {
        if (child.getKey() != null && child.getValue() != null) {
          if (child.getKey().equals("trn_num")) {
            tariffData.trnNum = (String) child.getValue();
          }
          if (child.getKey().equals("tariff")) {
            // Firebase returns whole numbers as Long, which is unboxed into the primitive field.
            tariffData.tariff = (Long) child.getValue();
          }
        }
      }
    }
    viewModel.tariffData.setValue(tariffData);
  }

  @Override
  public final void onCancelled(DatabaseError error) {
    // Cancellation also publishes an empty TariffData, so observers still receive a value.
    TariffViewModel.TariffData tariffData = new TariffViewModel.TariffData();
    viewModel.tariffData.setValue(tariffData);
  }
}
