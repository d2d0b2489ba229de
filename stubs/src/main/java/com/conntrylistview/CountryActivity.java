// Stand-in for the country code picker (com.conntrylistview) that the account screens start for a
// result: a plain list of a few countries; the one tapped is returned as the extras "countryName"
// and "countryNumber" (its calling code) with RESULT_OK.
package com.conntrylistview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class CountryActivity extends Activity {

    private static final String[][] COUNTRIES = {
            {"中国", "86"}, {"中国香港", "852"}, {"中国澳门", "853"}, {"中国台湾", "886"},
            {"美国", "1"}, {"英国", "44"}, {"日本", "81"}, {"韩国", "82"}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] rows = new String[COUNTRIES.length];
        for (int i = 0; i < COUNTRIES.length; i++) {
            rows[i] = COUNTRIES[i][0] + " +" + COUNTRIES[i][1];
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("countryName", COUNTRIES[position][0]);
                data.putExtra("countryNumber", COUNTRIES[position][1]);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(list);
    }
}
