/*
 * Shows the emoji file names in a RecyclerView, each as a square ImageView that Picasso loads from
 * the asset folder. A tap goes to selectEmoji on whichever of the two call activities owns the
 * list. The list is stored by reference, so a change to it shows only after the adapter is
 * notified.
 */
package emoji;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvarel.live.videocall.activities.LiveVideoCallActivity;
import com.fenvarel.live.videocall.activities.LocalVideoActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The emoji picker: one image per file of assets/emojis. A tap hands the position to the call
 * screen's selectEmoji.
 */
public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiHolder> {

    private static final int ITEM_SIZE_DP = 48;
    private final Activity activity;
    private final ArrayList<String> emojis;

    public EmojiAdapter(Activity activity, ArrayList<String> emojis) {
        this.activity = activity;
        this.emojis = emojis;
    }

    @Override
    public EmojiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(activity);
        // The 48dp size is converted to pixels: at density 3.0 it gives 144 px, and the padding is
        // 144 / 8 = 18 px on each side.
        int size = (int) (ITEM_SIZE_DP * activity.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        int padding = size / 8;
        imageView.setPadding(padding, padding, padding, padding);
        return new EmojiHolder(imageView);
    }

    @Override
    public void onBindViewHolder(EmojiHolder holder, final int position) {
        // The asset URI is built from the name, so the names must match the files under
        // assets/emojis exactly.
        Picasso.get().load("file:///android_asset/emojis/" + emojis.get(position)).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is passed; with any other host activity the
                // tap does nothing.
                if (activity instanceof LiveVideoCallActivity) {
                    ((LiveVideoCallActivity) activity).selectEmoji(position);
                } else if (activity instanceof LocalVideoActivity) {
                    ((LocalVideoActivity) activity).selectEmoji(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    static class EmojiHolder extends RecyclerView.ViewHolder {
        EmojiHolder(View itemView) {
            super(itemView);
        }
    }
}
