/*
 * Spinner adapter over SPModel items that shows each item's name instead of its toString text.
 * Both the closed spinner and its drop-down rows use the stock platform layouts, whose root is a
 * single TextView. showName overwrites that TextView's text after ArrayAdapter has inflated or
 * recycled the row.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import model.SPModel;

/**
 * The spinners' adapter: each choice shows its name.
 */
public class SPAdapter extends ArrayAdapter<SPModel> {

    public SPAdapter(Activity activity, ArrayList<SPModel> spModelArrayList) {
        super(activity, android.R.layout.simple_spinner_item, spModelArrayList);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return showName(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return showName(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * The cast to TextView holds only because the constructor picks the stock one-TextView
     * layouts; a custom layout would break it.
     */
    private View showName(View view, int position) {
        ((TextView) view).setText(getItem(position).getName());
        return view;
    }
}
