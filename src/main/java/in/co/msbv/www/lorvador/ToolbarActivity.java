package in.co.msbv.www.lorvador;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * A screen that the menus open: its layout, with its Toolbar as action bar and the up arrow closing it.
 */
public class ToolbarActivity extends AppCompatActivity {

    protected void setScreen(int layout) {
        setContentView(layout);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /** A list screen: its rows are the server's answer to this request. */
    protected void showReport(String... request) {
        setScreen(R.layout.activity_report);
        BackgroundWorker backgroundWorker = new BackgroundWorker(this);
        backgroundWorker.execute(request);
    }
}
