/*
 * Offers three connection options and then opens GetCodesAssets. Tapping an option stores its
 * index in selectedMode (0, 1 or 2) and swaps the three icons so exactly that one shows as
 * selected. The next button is routed through the activity's own onClick. It starts GetCodesAssets
 * carrying the brand name and remote file name extras this activity received.
 */
package com.eldevio.universaltv.remotecontrol.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.eldevio.universaltv.remotecontrol.R;

public class MDSelectorActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView talvoLinIcon, ipPortIcon, wifiIcon;
    private LinearLayout talvoLinOption, ipPortOption, wifiOption;
    /**
     * 0 is the talvolin row, 1 the ipport row, 2 the wifi row. It starts at 0, so tapping the
     * first row does nothing until another row has been picked.
     */
    private int selectedMode = 0;
    private Button nextButton;

    @Override
    public void onClick(View view){
        // Only next_btn is routed here. Any other id falls through with no effect.
        switch (view.getId()) {
            case R.id.next_btn:
                Intent intent = new Intent(this, GetCodesAssets.class);
                intent.putExtra("rmt_brand_name", getIntent().getStringExtra("rmt_brand_name"));
                intent.putExtra("remotefilename", getIntent().getStringExtra("remotefilename"));
                startActivity(intent);


                break;
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdselectoractivity);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Connection Mode");
        }

        talvoLinOption = findViewById(R.id.talvolin);
        talvoLinIcon = findViewById(R.id.image_1);
        ipPortOption = findViewById(R.id.ipport);
        ipPortIcon = findViewById(R.id.image_2);
        wifiOption = findViewById(R.id.wifi);
        wifiIcon = findViewById(R.id.image_3);


        talvoLinOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard skips work when this row is already chosen. Each row handler marks its
                // own icon selected and the other two not selected, so the three icons stay in
                // step with selectedMode.
                if (selectedMode != 0) {
                    selectedMode = 0;
                    talvoLinIcon.setImageResource(R.drawable.ic_action_selected);
                    ipPortIcon.setImageResource(R.drawable.ic_action_notselected);
                    wifiIcon.setImageResource(R.drawable.ic_action_notselected);
                }
            }
        });

        ipPortOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedMode != 1) {
                    selectedMode = 1;
                    talvoLinIcon.setImageResource(R.drawable.ic_action_notselected);
                    ipPortIcon.setImageResource(R.drawable.ic_action_selected);
                    wifiIcon.setImageResource(R.drawable.ic_action_notselected);
                }
            }
        });

        wifiOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedMode != 2) {
                    selectedMode = 2;
                    talvoLinIcon.setImageResource(R.drawable.ic_action_notselected);
                    ipPortIcon.setImageResource(R.drawable.ic_action_notselected);
                    wifiIcon.setImageResource(R.drawable.ic_action_selected);
                }
            }
        });
        // The listener is the activity itself, handled by onClick above.
        nextButton=findViewById(R.id.next_btn);

        nextButton.setOnClickListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        // Home returns true after onBackPressed, so super is not consulted for it.
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
