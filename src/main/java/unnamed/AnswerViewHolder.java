/*
 * Caches the text views of one recommendation row so AnswersAdapter can refill a recycled row
 * without searching the layout again. It also sets the owner fragment's typeface on each of the
 * five text views once, when the row is first built.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltetix.doctors.R;

class AnswerViewHolder {
    final AnswersAdapter adapter;
    public TextView recommenderView, doctorNameView, locationView, phoneView, addressView;

    public AnswerViewHolder(AnswersAdapter adapter, View view) {
        this.adapter = adapter;
        recommenderView = (TextView) view.findViewById(R.id.recommender);
        recommenderView.setTypeface(adapter.owner.typeface);
        doctorNameView = (TextView) view.findViewById(R.id.doctor_name);
        doctorNameView.setTypeface(adapter.owner.typeface);
        // The location, address and phone views sit inside the nested pracloc layout, and its icon
        // is hidden on every row.
        View addLineView = view.findViewById(R.id.pracloc);
        ((ImageView) addLineView.findViewById(R.id.icon)).setVisibility(View.GONE);
        locationView = (TextView) addLineView.findViewById(R.id.text1);
        locationView.setTypeface(adapter.owner.typeface);
        addressView = (TextView) addLineView.findViewById(R.id.text2);
        addressView.setTypeface(adapter.owner.typeface);
        phoneView = (TextView) addLineView.findViewById(R.id.text);
        phoneView.setTypeface(adapter.owner.typeface);
    }
}
