/*
 * Lists keyword suggestion strings, one per row; tapping the row or its arrow passes the
 * suggestion to CashBankActivity.fillKwd when the adapter's context is that activity, and does
 * nothing for any other context.
 */
package com.velrono.android.basicarc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrono.android.basicarc.ui.activity.CashBankActivity;
import com.velrono.android.basicarc.ui.view.TangFontTextView;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class SuggestionItemAdapter extends DataAdapter<String> {

	
	Context ctx;
	LayoutInflater mInflater;
	
	public SuggestionItemAdapter(Context ctx, List<String> objects) {
		super(objects);
		
		this.ctx = ctx;
		this.mInflater = LayoutInflater.from(ctx);
	}

	@Override
	public View getTheView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final String sugg = getItem(position);
        
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.list_item_suggestion, null);
			holder = new ViewHolder();
			// The text view is looked up by the platform id android.R.id.text1 inside the app's
			// own layout.
			holder.text = (TangFontTextView)convertView.findViewById(android.R.id.text1);
			holder.btn_append = (ImageView)convertView.findViewById(R.id.arrow);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.text.setText(sugg);
		
		// The arrow and the whole row run the same action with the same arguments, the suggestion
		// and 20.
		holder.btn_append.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if(SuggestionItemAdapter.this.ctx instanceof CashBankActivity){
				    ((CashBankActivity)SuggestionItemAdapter.this.ctx).fillKwd(sugg,20);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
                if(SuggestionItemAdapter.this.ctx instanceof CashBankActivity){
                    ((CashBankActivity)SuggestionItemAdapter.this.ctx).fillKwd(sugg,20);
                 }
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		return convertView;
	}
	
	static class ViewHolder{
		TangFontTextView text;
		ImageView btn_append;
	}

}
