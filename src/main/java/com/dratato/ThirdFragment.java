/*
 * Fragment that fills eight text views with fixed guidance on target heart rate zones and a ninth
 * with a message passed in when it is created. newInstance stores that message in the arguments
 * bundle under "msg", and onCreateView reads it back, so the fragment must be made through
 * newInstance or given that argument before its view is built.
 */
package com.dratato;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ccapp.myheartrate.pro.R;

public class ThirdFragment extends Fragment {
		
	private TextViewEx tghr1, tghr2, tghr3, tghr4, tghr5, tghr6, tghr7, tghr8;
	
	public static ThirdFragment newInstance(String text) {
        ThirdFragment f = new ThirdFragment();
        // Arguments, unlike fields, are kept by the framework when it re-creates the fragment, so
        // the message survives.
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.third_frag, container, false);
        
        // Each cast requires the layout to declare these ids as TextViewEx.
        tghr1 = (TextViewEx)v.findViewById(R.id.tghr1);
        tghr2 = (TextViewEx)v.findViewById(R.id.tghr2);
        tghr3 = (TextViewEx)v.findViewById(R.id.tghr3);  
        tghr4 = (TextViewEx)v.findViewById(R.id.tghr4);
        tghr5 = (TextViewEx)v.findViewById(R.id.tghr5);
        tghr6 = (TextViewEx)v.findViewById(R.id.tghr6);
        tghr7 = (TextViewEx)v.findViewById(R.id.tghr7);
        tghr8 = (TextViewEx)v.findViewById(R.id.tghr8);
        
        tghr1.setText("We gain the most benefits when we exercise in our target heart rate zone according to physical exercise intensity levels. ");
        tghr2.setText("For moderate exercise, a person's target heart rate should be 50 percent to 70 percent of his or her maximum heart rate. For example, a 50-year-old person's target heart rate in moderate exercise should be in the following range:");
        // Worked figures use age 50, so the maximum is 170: 170 x 0.50 = 85, 170 x 0.70 = 119 and
        // 170 x 0.85 = 144.5, written as 145, matching Setting's Math.round results.
        tghr3.setText("- 50% of Maximum Heart Rate : (220 - 50) x 0.50 = 85 BPM");
        tghr4.setText("- 70% of Maximum Heart Rate : (220 - 50) x 0.70 = 119 BPM");
        tghr5.setText("For intense exercise, a 50-year-old person's target heart rate should be 70 percent to 85 percent of his or her maximum heart rate as follows:");
        tghr6.setText("- 70% of Maximum Heart Rate : (220 - 50) x 0.70 = 119 BPM");
        tghr7.setText("- 85% of Maximum Heart Rate : (220 - 50) x 0.85 = 145 BPM");
        tghr8.setText("It is highly not recommended to exercise above 85 percent of our maximum heart rate, as this doesn't typically provide any further benefits and increases cardiovascular and orthopedic risks.");
             
        TextView tv = (TextView) v.findViewById(R.id.tvFragThird);
        tv.setText(getArguments().getString("msg"));
        return v;
    }
		
}
