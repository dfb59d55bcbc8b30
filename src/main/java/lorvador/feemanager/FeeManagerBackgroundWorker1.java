package lorvador.feemanager;

import android.content.Context;

import in.co.msbv.www.lorvador.BackgroundWorker;

/**
 * The fee structure of the college and year chosen in the fee manager dialog.
 */
public class FeeManagerBackgroundWorker1 extends BackgroundWorker {

    public FeeManagerBackgroundWorker1(Context context) {
        super(context);
    }

    @Override
    protected void handle(String result) {
        showList("Fees " + lorvaDor.getSelectedCollegeName() + " " + lorvaDor.getSelectedAcademicYear(), rows(result), null);
    }
}
