/*
 * Turns a list of Item objects into RecyclerView rows: onCreateViewHolder inflates item_row and
 * its ViewHolder looks up the three child views once, then onBindViewHolder, run again each time a
 * row is reused, fills them from the Item at that position and has Picasso load the icon URL.
 */
package renlator.vampire_addon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows one row per Item of the home list: its title, its type and its icon, loaded with Picasso.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {
  private final Activity_Home activity;
  /**
   * Raw list held by reference, not copied; onBindViewHolder casts each element to Item.
   */
  private final ArrayList items;

  public ItemAdapter(Activity_Home activity, ArrayList items) {
    this.activity = activity;
    this.items = items;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // false leaves attaching to RecyclerView itself; parent only supplies the layout params.
    return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_row, parent, false));
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    final Item item = (Item) items.get(position);
    holder.title.setText(item.getTitle());
    holder.type.setText(item.getType());
    Picasso.get().load(item.getIcon()).into(holder.icon);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    final TextView title;
    final TextView type;
    final ImageView icon;

    ViewHolder(View view) {
      super(view);
      title = view.findViewById(R.id.item_title);
      type = view.findViewById(R.id.item_type);
      icon = view.findViewById(R.id.item_icon);
    }
  }
}
