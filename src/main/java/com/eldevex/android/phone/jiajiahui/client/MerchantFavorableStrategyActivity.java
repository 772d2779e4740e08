/*
 * Lists a merchant's member discount rules, which arrive as a parcelable list in the intent, and
 * appends a fixed explanation as the last row. All setup happens in onInitialize, called once from
 * onCreate after the layout is set: it configures the title bar, shows the merchant name from the
 * MERCHANT_NAME extra and binds the list to FavorableStrategyAdapter. The only interactive control
 * is the back button.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldevex.android.phone.jiajiahui.client.adapter.FavorableStrategyAdapter;
import com.eldevex.android.phone.jiajiahui.client.base.BaseActivity;
import com.eldevex.android.phone.jiajiahui.client.model.NoteEntry;
import com.eldevex.android.phone.jiajiahui.client.parcelable.MerchantFavorableStrategyParcelable;

import java.util.ArrayList;

public class MerchantFavorableStrategyActivity extends BaseActivity implements View.OnClickListener{
	 
	
	
	private ListView strategyListView;
	private TextView nameView;


	private FavorableStrategyAdapter adapter;
	
	/**
	 * Holds the FAVORABLE_STRATEGY items from the intent, plus the explanation entry that
	 * onInitialize appends to them.
	 */
	private ArrayList strategies;
	
	/**
	 * Fixed explanation text; each paragraph starts on a new line indented by two tabs.
	 */
	private String strategyDescription="\n\t\t"
		+ "\u5546\u5bb6\u4f18\u60e0\u6298\u6263\u4e3a\u7d2f\u79ef\u7efc\u5408\u6298\u6263\uff0c\u7531\u540e\u53f0\u670d\u52a1\u5668\u81ea\u52a8\u8ba1\u7b97\u3002"+"\n\t\t"
	    + "\u8ba1\u7b97\u91c7\u53d6\u7d2f\u79ef\u5206\u6bb5\u65b9\u5f0f\uff0c\u4f8b\u5982\u67d0\u5546\u5bb6\u201c\u4f1a\u5458\u4f18\u60e0\u201d\u4e3a1~199\u62539\u6298\uff0c\u5927\u4e8e200\u62538\u6298\uff1b\u5047\u5982\u60a8\u7b2c\u4e00\u6b21\u83b7\u5f97\u7c73\u7c92\u6570\u4e3a100\uff0c\u53ef\u83b7\u5f97\u6298\u6263\u4e3a9\u6298\uff1b\u7b2c\u4e8c\u6b21\u60a8\u83b7\u5f97\u7684\u7c73\u7c92\u6570\u4e3a400\uff0c\u5219\u60a8\u80fd\u83b7\u5f97\u7684\u6298\u6263\u4e3a\uff1a\uff08100\u00d70.9+300\u00d70.8\uff09\u00f7400=0.825\uff0c\u60a8\u83b7\u5f97\u7684\u7efc\u5408\u6298\u6263\u4e3a8.25\u6298\u3002";

	
	@Override
	public final void onInitialize() {
		
		setTitle("\u4f1a\u5458\u4f18\u60e0");
		leftButton.setBackgroundResource(R.drawable.button_back);
		cityLayout.setVisibility(View.GONE);
		// INVISIBLE hides the right button but keeps its space in the title bar, unlike GONE.
		rightButton.setVisibility(View.INVISIBLE);
		leftButton.setOnClickListener(this);
		strategyListView = (ListView)findViewById(R.id.listview_favorable_strategy_list);	
		nameView=(TextView)findViewById(R.id.textview_favorable_strategy_name);
		nameView.setText(getIntent().getStringExtra("MERCHANT_NAME"));
		
		strategies=getIntent().getParcelableArrayListExtra("FAVORABLE_STRATEGY");
		// The explanation text is shown as the last entry of the list
		NoteEntry note=new NoteEntry();
		note.setContent(strategyDescription);
		MerchantFavorableStrategyParcelable memo=new MerchantFavorableStrategyParcelable(note);
		// Adding after the received items makes the explanation the last row; the list read from
		// the intent is changed in place.
		strategies.add(memo);
		strategyListView.setFocusable(false);
		strategyListView.setClickable(false);

		
		// adapter is still null on the only call shown here, from onCreate, so the else branch
		// creates it and attaches it to the list; the setItems branch covers a later call on the
		// same instance.
		if(adapter != null)
		{
			adapter.setItems(strategies);
		}
		else
		{
			adapter = new FavorableStrategyAdapter(this, strategies);
			strategyListView.setAdapter(adapter);
		}	
		adapter.notifyDataSetChanged();
	}


	@Override
	public void onClick(View v) {
		if(v==leftButton)
		{
			finish();
			System.gc();
		}

	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    
		setContentLayoutRes(R.layout.ui_favorable_strategy);
		// There is no onLoad step on this screen; onInitialize already fills every view.
		onInitialize();
	}

}
