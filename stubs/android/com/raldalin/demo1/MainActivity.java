package com.raldalin.demo1;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garsario.shellad.api.MoreGame;

/**
 * Stand-in for the game that hosts these SDKs (the game itself is not here): a plain screen, its
 * views built in code, whose buttons make the game's calls into the SDKs.
 */
public class MainActivity extends Activity {

    private LinearLayout layout;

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
        setContentView(layout);
    }

    private Button addButton(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
        return button;
    }
}
