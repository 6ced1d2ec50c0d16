/*
 * Binds a list of PaymentMethod objects to an adapter view: the closed row shows price with
 * currency and logo, while the drop-down row also shows the URL. Both methods reuse a given row or
 * inflate a layout through the activity's inflater service, reading items from the same list
 * handed to the superclass.
 */
package com.zenlavan.android.library.phonelicenses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavan.android.spelldroid.R;

import java.util.List;

final class PaymentAdapter extends ArrayAdapter
{
	private ActivityMain activity;
	private List items;

	/**
	 * Constructor
	 */

	public PaymentAdapter(ActivityMain activity, Context context, List items)
	{
		// Both view methods below override the superclass binding, so this layout and id serve
		// only the superclass.
		super(context, R.layout.com_phonelicenses_payment_row, R.id.price, items);
		this.activity = activity;
		this.items = items;
	}
	
	/**
	 * Public instance methods
	 */
	public final View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;

		if (v == null)
		{
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE
			);
			
			v = inflater.inflate(R.layout.com_phonelicenses_dropdown_payment_row, null);
		}
		
		// Items are cast to PaymentMethod, so the list must hold only that type or a
		// ClassCastException follows.
		PaymentMethod item = (PaymentMethod)items.get(position);
		
		TextView priceText = (TextView)v.findViewById(R.id.price);
		TextView urlText = (TextView)v.findViewById(R.id.description);
		ImageView image = (ImageView)v.findViewById(R.id.image);
		
		// Amount and currency are joined by one space, e.g. 4.99 and EUR give "4.99 EUR".
		priceText.setText(item.getAmount() + " " + item.getCurrency());
		urlText.setText(item.getUrl());
		image.setImageResource(item.getLogoId());

		return v;
	}
	
	/**
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;

		if (v == null)
		{
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE
			);
			
			v = inflater.inflate(R.layout.com_phonelicenses_payment_row, null);
		}
		
		PaymentMethod item = (PaymentMethod)items.get(position);
		
		TextView priceText = (TextView)v.findViewById(R.id.price);
		ImageView image = (ImageView)v.findViewById(R.id.image);
		
		priceText.setText(item.getAmount() + " " + item.getCurrency());
		image.setImageResource(item.getLogoId());

		return v;
	}
}
