/*
 * Shows the reply's rows in a "Holidays" list dialog for any action; a reply that is not a row
 * list is toasted.
 */
package lorvador.holidays;

import android.content.Context;

import in.co.msbv.www.lorvador.BackgroundWorker;

/**
 * The school's holidays.
 */
public class HolidaysBackgroundWorker extends BackgroundWorker {

    public HolidaysBackgroundWorker(Context context) {
        super(context);
    }

    @Override
    protected void handle(String result) {
        showList("Holidays", rows(result), null);
    }
}
