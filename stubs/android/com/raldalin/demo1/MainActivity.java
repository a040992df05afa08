package com.raldalin.demo1;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsario.shellad.api.MoreGame;
import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.PaymentSdkV2.PaymentJoy;

/**
 * Stand-in for the game that hosts these SDKs (the game itself is not here): a plain screen, its
 * views built in code, whose buttons make the game's calls into the SDKs.
 * It inits the payment SDK at start and shows each PaymentResult it gets.
 */
public class MainActivity extends Activity {

    private LinearLayout layout;
    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        addButton("More games", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreGame.show(MainActivity.this);
            }
        });
        // the payment SDK: one button per line type of assets/joy_line.chg
        addButton("Spend diamonds", payOnClick(1));
        addButton("Buy", payOnClick(2));
        addButton("Gifts", payOnClick(4));
        resultView = new TextView(this);
        layout.addView(resultView);
        setContentView(layout);
        PaymentJoy.init(this, new PaymentCb() {
            @Override
            public void PaymentResult(int resultCode, String[] result) {
                resultView.append("PaymentResult " + resultCode + " chgPt=" + result[0] + " " + result[1] + "\n");
            }
        });
    }

    private View.OnClickListener payOnClick(final int chgPt) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentJoy.pay(chgPt);
            }
        };
    }

    private Button addButton(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
        return button;
    }
}
