/*
 * Builds the list rows from CustomData items: the flag bitmap, the currency code and the rate text
 * go into views of R.layout.row, as MainActivity's ListView shows them.
 */
package jp.peldavio.ExchangeRate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CustomAdapter extends ArrayAdapter<CustomData> {
	public CustomAdapter(Context context, int textViewResourceId, List<CustomData> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row from the ListView is refilled in place; attachToRoot is false because the
		// ListView adds the returned row itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row, parent, false);
		}
		CustomData item = getItem(position);
		((ImageView)convertView.findViewById(R.id.image)).setImageBitmap(item.getImageData());
		((TextView)convertView.findViewById(R.id.currency)).setText(item.getCurrencyData());
		((TextView)convertView.findViewById(R.id.value)).setText(item.getValueData());
		return convertView;
	}
}
