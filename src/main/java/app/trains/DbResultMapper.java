/*
 * Dispatches on a mode fixed at construction. apply turns its input into serialized bytes, a query
 * result over the database, or a long read from a cursor, and d reports the installer package of
 * the running app. Callers choose the mode when creating the instance and must pass apply the
 * input type that the mode's branch casts to.
 */
package app.trains;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseCommonRegistrar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class DbResultMapper
    implements t2.d_2.a_2,
               k3.s_2.a_2,
               TextInputLayout.f_2,
               oa.f_2.a_2,
               da.i_2,
               a3.e_2 {
  public final int mode;

  public DbResultMapper(int mode) {
    this.mode = mode;
  }

  @Override
  public final Object apply(Object input) {
    // Modes 1, 2 and 5 have their own branches. Every other value, including 0, 3 and 4, falls to
    // the default serialization branch, so the input must then be the event type it casts to.
    switch (mode) {
      default: {
        na.b_2 event = (na.b_2) input;
        s9.h_2 serializer = ma.t_2.a;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
          serializer.a(event, out);
        } catch (IOException e) {
          // whatever was written so far is returned
        }
        return out.toByteArray();
      }
      case 1: {
        SQLiteDatabase db = (SQLiteDatabase) input;
        // Selects each transport context that has at least one row in events; distinct drops
        // repeats when a context has several events.
        return k3.s_2.r(
            db.rawQuery(
                "SELECT distinct t._id, t.backend_name, t.priority, t.extras"
                    + " FROM transport_contexts AS t, events AS e"
                    + " WHERE e.context_id = t._id",
                new String[0]),
            new p2.z_2(2));
      }
      case 2: {
        Cursor cursor = (Cursor) input;
        // Returns null when the cursor has no further row, otherwise column 0 of the row it moved
        // to. Mode 5 reads column 0 without moving, so that cursor must already be on a row.
        return !cursor.moveToNext() ? null : cursor.getLong(0);
      }
      case 5:
        Cursor cursor = (Cursor) input;
        return cursor.getLong(0);
    }
  }

  @Override
  public final String d(Context context) {
    String name = context.getPackageManager().getInstallerPackageName(context.getPackageName());
    // Falls back to an empty string when the package manager records no installer for this
    // package.
    return name != null ? FirebaseCommonRegistrar.b(name) : "";
  }

  @Override
  public final void i(Object result) {
    String[] scopes = (String[]) result;
  }
}
