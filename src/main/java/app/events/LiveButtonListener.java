/*
 * Click handler whose kind, fixed at construction, picks both the action and the type that target
 * is cast to. Kind 0 shows a fixed-text alert dialog from a Context. Kind 1 records a train rating
 * from a TrainReportDialog, folding three ratings into running averages and a per-car tally and
 * writing them to Firebase. Kind 2 builds a DateDialog for a SearchFragment, kind 3 clicks a
 * StationFragment's calendar view, and any other kind sends an InfoTrainRoute back. A target of
 * the wrong type for its kind fails with a ClassCastException on click.
 */
package app.events;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.InfoTrainRoute;

import app.callbacks.RailwayCountTransaction;
import app.callbacks.TrainEntryTransaction;
import app.callbacks.TrainReportDialog;
import app.callbacks.DateDialog;

import app.listeners.SearchFragment;
import app.listeners.StationFragment;

import app.model.CarHeader;

import app.schedule.AppUtils;

import app.sync.StationCache;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.listeners.NoOpClickListener;

public final class LiveButtonListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public LiveButtonListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Context context = (Context)target;

                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, R.style.Theme_Dialog_Alert_U);
                builder.setTitle(R.string.gp1);
                builder.setMessage(R.string.gp);
                // The Ok button has a no-op listener, so pressing it only closes the dialog.
                builder.setPositiveButton("Ok", new NoOpClickListener());
                builder.show();
                break;
            }
            case 1: {
                TrainReportDialog z0Var = (TrainReportDialog)target;

                // Submission needs all three rated flags set and a third rating of at least 0;
                // otherwise the path after this block shows a prompt and the dialog stays open.
                boolean z = z0Var.firstRated && z0Var.secondRated && z0Var.thirdRated && z0Var.thirdRating > -1;
                if (z) {
                    Context context = z0Var.context;
                    Toast.makeText(context, context.getString(R.string.qw1), Toast.LENGTH_SHORT).show();
                    int i3 = z0Var.header.reportCount;
                    // Earlier reports weigh at most three times the new one
                    int i4 = i3 > 3 ? 3 : i3;
                    // Averages use integer division. With 5 earlier reports (weight capped to 3),
                    // a stored first average of 4 and a new rating of 2, the result is (4*3+2)/4 =
                    // 14/4 = 3 after truncation. With no earlier reports, the new rating becomes
                    // the average.
                    int i2 = ((z0Var.header.firstAverage * i4) + z0Var.firstRating) / (i4 + 1);
                    int i5 = ((z0Var.header.secondAverage * i4) + z0Var.secondRating) / (i4 + 1);
                    int i6 = ((i4 * z0Var.header.thirdAverage) + z0Var.thirdRating) / (i4 + 1);
                    // The stored report count itself is not capped; only its weight in the
                    // averages is.
                    int i7 = i3 + 1;
                    // The tally key is railway, a type code ("ds" for 2, "dc" for 1, "ac" for 0,
                    // empty otherwise) and the owner's car code, joined by "|".
                    String str = z0Var.train.getRailway() + "|" + (z0Var.train.getType() == 2 ? "ds" : z0Var.train.getType() == 1 ? "dc" : z0Var.train.getType() == 0 ? "ac" : "") + "|" + z0Var.owner.code;
                    CarHeader iVar = z0Var.header;
                    String str6 = iVar.tally;
                    String result;
                    boolean z2 = false;
                    if (!str6.equals("")) {
                        // Tally entries are "key|count" joined by "~"; the matching key gets its count raised
                        String[] split = str6.split("~");
                        result = "";
                        int length = split.length;
                        int i8 = 0;
                        while (i8 < length) {
                            String str2 = split[i8];
                            // lastIndexOf is needed because the key itself contains "|". For
                            // example, entry "R|dc|C7|5" gives key "R|dc|C7" and count "5", and a
                            // match yields "R|dc|C7|6".
                            String substring = str2.substring(0, str2.lastIndexOf("|"));
                            String substring2 = str2.substring(str2.lastIndexOf("|") + 1);
                            // Entries for other keys are copied through unchanged and keep their
                            // order.
                            if (!substring.equals(str)) {
                                if (!result.equals("")) {
                                    result = result + "~" + str2;
                                } else {
                                    result = str2;
                                }
                            } else {
                                try {
                                    if (!result.equals("")) {
                                        result = result + "~" + substring + "|" + (Integer.parseInt(substring2) + 1);
                                    } else {
                                        result = substring + "|" + (Integer.parseInt(substring2) + 1);
                                    }
                                    z2 = true;
                                } catch (Exception unused) {
                                    // An unreadable count keeps the stored entry as it is
                                    z2 = true;
                                    result = result.equals("") ? str2 : result + "~" + str2;
                                }
                            }
                            i8++;
                        }
                        // No existing entry matched, so this key is appended with a count of 1.
                        if (!z2) {
                            if (!result.equals("")) {
                                result = result + "~" + str + "|1";
                            } else {
                                result = str + "|1";
                            }
                        }
                    } else {
                        // An empty tally starts with just this key at count 1.
                        result = str + "|1";
                    }
                    // The shared header is updated before the writes, so the dialog's copy matches
                    // what is sent.
                    iVar.reportCount = i7;
                    iVar.tally = result;
                    iVar.thirdAverage = i6;
                    iVar.secondAverage = i5;
                    iVar.firstAverage = i2;
                    // The train's node under tr/<railway>/<number> receives the three averages (m,
                    // n, p), the tally (t), the report count (r) and a timestamp (dt); each
                    // setValue is a separate write.
                    DatabaseReference D = FirebaseDatabase.getInstance().getReference().child("tr").child(z0Var.train.getRailway()).child(z0Var.train.getNumber());
                    D.child("m").setValue(Integer.valueOf(i2));
                    D.child("n").setValue(Integer.valueOf(i5));
                    D.child("p").setValue(Integer.valueOf(i6));
                    D.child("t").setValue(result);
                    D.child("r").setValue(Integer.valueOf(i7));
                    D.child("dt").setValue(AppUtils.currentTimestamp());
                    // The global and per-railway cnt nodes are each read once; their values arrive
                    // asynchronously through StationCache and RailwayCountTransaction, after this
                    // method has returned.
                    FirebaseDatabase.getInstance().getReference().child("tr").child("cnt").addListenerForSingleValueEvent(new StationCache());
                    FirebaseDatabase.getInstance().getReference().child("tr").child(z0Var.train.getRailway()).child("cnt").addListenerForSingleValueEvent(new RailwayCountTransaction(z0Var));
                    // Update timestamps are also set at the tr root and at the railway level.
                    FirebaseDatabase.getInstance().getReference().child("tr").child("dt").setValue(AppUtils.currentTimestamp());
                    FirebaseDatabase.getInstance().getReference().child("tr").child(z0Var.train.getRailway()).child("dt").setValue(AppUtils.currentTimestamp());
                    // The train's entry under the owner's car code is read once and handed, with
                    // the second rating, to TrainEntryTransaction.
                    FirebaseDatabase.getInstance().getReference().child("tr").child(z0Var.train.getRailway()).child(z0Var.owner.code).child("trs").child(z0Var.train.getNumber()).addListenerForSingleValueEvent(new TrainEntryTransaction(z0Var, z0Var.secondRating));
                    Toast.makeText(context, context.getString(R.string.sennd), Toast.LENGTH_SHORT).show();
                    // The dialog is dismissed only after every write and read is queued; the
                    // return keeps the incomplete-rating toast below from showing too.
                    z0Var.dismiss();
                    return;
                }
                Context context = z0Var.context;
                Toast.makeText(context, context.getString(R.string.sdt), Toast.LENGTH_SHORT).show();
                return;
            }
            case 2: {
                SearchFragment searchFragment = (SearchFragment)target;

                AppUtils.animateClick(view);
                // The DateDialog gets the fragment's activity, the string "1" and a
                // DispatchHandler of kind 3 on the same fragment; nothing further is done with it
                // here.
                DateDialog venderDialog = new DateDialog(searchFragment.requireActivity(), "1", new DispatchHandler(3, searchFragment));
                break;
            }
            case 3: {
                StationFragment stationFrag = (StationFragment)target;

                AppUtils.animateClick(view);
                // Simulates a click on the fragment's calendar view, so that view's own click
                // handler runs.
                stationFrag.binding.calendar.performClick();
                break;
            }
            default: {
                // Any kind other than 0 to 3 lands here, so the target must be an InfoTrainRoute.
                InfoTrainRoute infoTrainRoute = (InfoTrainRoute)target;

                infoTrainRoute.onBackPressed();
                break;
            }
        }
    }
}
