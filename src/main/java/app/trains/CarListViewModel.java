/*
 * Builds the list of car types for a train from a bundled JSON resource and publishes it as a
 * CarListState through carsState. CarLoadTask caches the parsed resource in carsJson and picks the
 * railway and car-type branch from the TRN. It fills one CarInfo per entry, adds manufacturer
 * details, then turns the counts in the CarHeader tally into percentage ratings and sorts the
 * cars. Parsing and rating run in doInBackground; onPostExecute sets the finished state on
 * carsState.
 */
package app.trains;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import app.model.CarHeader;
import app.model.CarInfo;
import app.schedule.AppUtils;
import com.weldalin.uztrains.data.TRN;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class CarListViewModel extends ViewModel {
  public String lastId = "";
  /**
   * Parsed cars resource, kept across tasks; it stays null after a parse failure, so the next task
   * reads the resource again.
   */
  public JSONObject carsJson = null;
  /**
   * Observed state; CarLoadTask fills it on success, and NetworkCheckCallback fills it with an
   * error message when the database read is cancelled.
   */
  public final MutableLiveData<CarListState> carsState = new MutableLiveData<>();

  public final class CarLoadTask extends AsyncTask<String, Void, Boolean> {
    /**
     * Sum of the counts over all tally entries, including entries whose code matches no car; it is
     * the divisor for every car's rating.
     */
    public int totalCount;
    public TRN trn;
    public Context context;
    public CarHeader header;
    public CarListState result;

    public CarLoadTask(TRN trn, Context context, CarHeader header) {
      this.trn = trn;
      this.context = context;
      this.header = header;
      this.result = new CarListState();
    }

    // Entry format: fields separated by '|', car code at index 2, count at index 3
    public final void applyCount(String entry, ArrayList<CarInfo> cars) {
      String[] parts = entry.split("\\|");

      try {
        // The count is added to the total before any code is compared. A malformed entry, with
        // fewer than four fields or a non-numeric count, throws into the empty catch and is
        // skipped. Example: "x|y|K1|5" adds 5 to the total and sets ratingCount 5 on car K1.
        this.totalCount += Integer.parseInt(parts[3]);

        for(int i = 0; i < cars.size(); ++i) {
          CarInfo car = cars.get(i);
          if (car.code.equals(parts[2])) {
            car.ratingCount = Integer.parseInt(parts[3]);
          }
        }
      } catch (Exception e) {
      }

    }

    @Override
    public final Boolean doInBackground(String... params) {
      // The raw resource is parsed on the first task, or again if an earlier parse failed.
      if (CarListViewModel.this.carsJson == null) {
        try {
          CarListViewModel.this.carsJson
            = new JSONObject(AppUtils.readRawResource(this.context, "cars"));
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      ArrayList<CarInfo> cars = new ArrayList<>();

      CarInfo car;
      if (CarListViewModel.this.carsJson != null) {
        JSONObject railwayJson =
          CarListViewModel.this.carsJson.optJSONObject(this.trn.getRailway());
        if (railwayJson != null) {
          int type = this.trn.getType();
          String cartype;
          // Types 0, 1 and 2 select the "ac", "dc" and "ds" branch of the railway object; any
          // other type leaves cartype empty, so no cars are built.
          if (type == 0) {
            cartype = "ac";
          } else {
            cartype = "";
          }
          if (type == 1) {
            cartype = "dc";
          }
          if (type == 2) {
            cartype = "ds";
          }

          if (!cartype.equals("")) {
            JSONObject carypesJson = railwayJson.optJSONObject(cartype);
            if (carypesJson != null) {
              Iterator carCodes = carypesJson.keys();

              while(carCodes.hasNext()) {
                String carcode = (String)carCodes.next();
                car = new CarInfo();
                JSONObject carJson = carypesJson.optJSONObject(carcode);
                // Keys whose value is not a JSON object are skipped and never become cars.
                if (carJson != null) {
                  car.active = carJson.optBoolean("e");
                  car.hasToilet = carJson.optBoolean("wc");
                  car.hasLuggage = carJson.optBoolean("cg");
                  car.hasFreight = carJson.optBoolean("fr");
                  car.type = cartype;
                  car.title = carJson.optString("n");
                  car.description = carJson.optString("d");
                  car.photoUrl = carJson.optString("i");
                  car.imageTitle = carJson.optString("it");
                  car.code = carcode;
                  car.minCount = carJson.optInt("min");
                  car.maxCount = carJson.optInt("max");
                  car.hasInclusive = carJson.optBoolean("in");
                  car.hasBicycle = carJson.optBoolean("vl");
                  car.hasWifi = carJson.optBoolean("wf");
                  car.hasPower = carJson.optBoolean("pv");
                  // Manufacturer fields come from the top-level "man" object, keyed by the car's
                  // own "man" value.
                  if (CarListViewModel.this.carsJson.optJSONObject("man") != null) {
                    String manref = carJson.optString("man");
                    JSONObject manJson = CarListViewModel.this.carsJson.optJSONObject("man");
                    Objects.requireNonNull(manJson);
                    JSONObject manInfo = manJson.optJSONObject(manref);
                    if (manInfo != null) {
                      car.manufacturer = manInfo.optString("n");
                      car.manufacturerImage = manInfo.optString("i");
                      car.manufacturerUrl = manInfo.optString("u");
                      // Group 1 is the title text before its first hyphen and serves as a second
                      // "man" key for the brand link; for the title "AB-12" it looks up "AB".
                      // Titles without a hyphen get no brand link.
                      Pattern p = Pattern.compile("^(.*?)-(.*?)$", 32);
                      Matcher m = p.matcher(carJson.optString("n"));
                      if (m.find()) {
                        JSONObject manJson2 = CarListViewModel.this.carsJson.optJSONObject("man");
                        Objects.requireNonNull(manJson2);
                        JSONObject manInfo2 = manJson2.optJSONObject(m.group(1));
                        if (manInfo2 != null) {
                          car.manufacturerBrandUrl = manInfo2.optString("u");
                        }
                      }
                    }
                  }

                  cars.add(car);
                }
              }
            }
          }
        }
      }

      // Ratings and sorting run only when at least one car was built; otherwise the state carries
      // an empty list.
      if (cars.size() > 0) {
        // Tally entries are separated by '~'; a tally without '~' is treated as one entry.
        // totalCount is reset before the entries are summed.
        String[] countsRaw = this.header.tally.split("~");
        this.totalCount = 0;
        int i;
        if (countsRaw.length > 1) {
          for(i = 0; i < countsRaw.length; ++i) {
            this.applyCount(countsRaw[i], cars);
          }
        } else {
          this.applyCount(this.header.tally, cars);
        }

        for(i = 0; i < cars.size(); ++i) {
          car = cars.get(i);
          if (this.totalCount > 0) {
            // Integer percentage rounded down: ratingCount 3 of totalCount 8 gives 37. With a zero
            // total, no rating is assigned.
            car.rating = car.ratingCount * 100 / this.totalCount;
          }
        }
        try {
          // Collections.sort is stable, so sorting by name first and by rating second leaves cars
          // with equal ratings in case-insensitive name order. An exception from either sort is
          // swallowed, and the list is still published.
          Collections.sort(cars, new NameComparator());
          Collections.sort(cars, new PercentComparator());
        } catch (Exception e) {}
      }

      this.result.cars = cars;
      return null;
    }

    public final class NameComparator implements Comparator {
      @Override
      public final int compare(Object first, Object second) {
          CarInfo firstCar = (CarInfo)first;
          CarInfo secondCar = (CarInfo)second;
          return firstCar.title.compareToIgnoreCase(secondCar.title);
      }
    }

    // Orders by percent, highest first
    public final class PercentComparator implements Comparator {
      @Override
      public final int compare(Object first, Object second) {
          CarInfo firstCar = (CarInfo)first;
          CarInfo secondCar = (CarInfo)second;
          return Integer.compare(secondCar.rating, firstCar.rating);
      }
    }

    /**
     * Runs on the main thread, where MutableLiveData.setValue may be called; it attaches the
     * header and marks the state done before publishing.
     */
    @Override
    public final void onPostExecute(Boolean result) {
      super.onPostExecute(result);
      this.result.header = this.header;
      this.result.done = true;
      CarListViewModel.this.carsState.setValue(this.result);
    }
  }

  /**
   * The defaults give observers an unfinished state with no message and no cars; done marks a
   * finished load, and message is set only on the error path.
   */
  public static final class CarListState {
    public String message = "";
    public ArrayList<CarInfo> cars = new ArrayList<>();
    public CarHeader header = new CarHeader();
    public boolean done = false;
  }
}
