/*
 * Shows the stored favorite videos in a list and lets the user open or remove each one. Each row
 * shows a thumbnail loaded through Picasso and a title, both taken from the list the caller passes
 * in. Tapping a row starts the details screen with that video's id, title and image URL. Tapping
 * the delete icon asks for confirmation. It then removes the entry, rewrites the favorites string
 * in the "fav" preferences from what is left, refreshes the view and removes the same index from
 * Global.arrayList.
 */
package com.selnolia.hd.allvideodownloader.Favorite_Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolia.hd.allvideodownloader.App_Model_View_Classes.Favorite_View_Class;
import com.selnolia.hd.allvideodownloader.Details_Activity.Details_Video_Acivity;
import com.selnolia.hd.allvideodownloader.Global;
import com.selnolia.hd.allvideodownloader.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Favorite_Video_Class_Adapter extends RecyclerView.Adapter<Favorite_Video_Class_Adapter.MyViewHolder> {

    /**
     * This is the list object the activity filled, so removals made here also change the caller's
     * list.
     */
    private List<Favorite_View_Class> favoriteList;
    private Context context;
    /**
     * Opened only in update(), so it stays null until the first removal.
     */
    private SharedPreferences sharedPreferences;

    public Favorite_Video_Class_Adapter(List<Favorite_View_Class> favoriteList, Context context) {
        this.favoriteList = favoriteList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_class, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // If the image cannot be loaded, the launcher foreground drawable is shown instead.
        Picasso.with(context)
                .load(favoriteList.get(position).getImgage_url())
                .error(R.drawable.ic_launcher_foreground)
                .into(holder.imageView);
        holder.textView.setText(favoriteList.get(position).getTitle());


        // A new listener is set on each bind and replaces the one from the holder's previous row;
        // it captures the position this row had when it was bound.
        holder.delicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirm(view, position);

            }

            private void showConfirm(View view, final int position) {

                // The dialog takes the root view's context because the stored context is the
                // application context, which cannot host a dialog window.
                AlertDialog.Builder abuilder = new AlertDialog.Builder(view.getRootView().getContext());
                abuilder.setTitle("Removing Favorite");
                abuilder.setMessage("Are you sure to remove this video from favorite ?");

                abuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Removal is skipped on an empty list. Any exception inside, such as an
                        // index that is out of range, is only logged.
                        if (!favoriteList.isEmpty()) {
                            try {
                                // Order matters here: the list shrinks first so update()
                                // serialises only the remaining entries. The view is refreshed
                                // next, and then Global.arrayList drops the same index.
                                favoriteList.remove(position);
                                update(position);
                                notifyDataSetChanged();
                                Global.arrayList.remove(position);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }


                    }
                });
                abuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                abuilder.show();
            }

        });
    }

    // Stores the favorites as "title_#image_#id" entries joined by "@@".
    private void update(int position) {

        try {
            // Example: entries A (image a, id 1) and B (image b, id 2) give "A_#a_#1@@B_#b_#2". An
            // empty list leaves bond empty.
            String bond = "";

            for (int i = 0; i < favoriteList.size(); i++) {

                try {

                    // The first entry is written without the leading "@@" and every later one is
                    // prefixed with it.
                    if (bond.equals("")) {
                        bond += favoriteList.get(i).getTitle() + "_#"
                                + favoriteList.get(i).getImgage_url() + "_#"
                                + favoriteList.get(i).getId();


                    } else {
                        bond += "@@" + favoriteList.get(i).getTitle() + "_#"
                                + favoriteList.get(i).getImgage_url()+"_#"
                                + favoriteList.get(i).getId();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // This is the same preference file whose "f" key the favorites activity reads on
            // start.
            sharedPreferences = context.getSharedPreferences("fav", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            // commit() writes synchronously. The second edit then stores the joined string under
            // "f", replacing the previous value.
            editor.remove("fav");
            editor.commit();


            editor = sharedPreferences.edit();
            editor.putString("f", bond);
            editor.commit();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    @Override
    public int getItemCount() {
        // Reads the live list size, so a removal shows up once notifyDataSetChanged runs.
        return favoriteList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        ImageView imageView, delicon;
        TextView textView, videoid;

        public MyViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            imageView = (ImageView) itemView.findViewById(R.id.img);
            delicon = (ImageView) itemView.findViewById(R.id.delicon);
            textView = (TextView) itemView.findViewById(R.id.title);
            videoid = (TextView) itemView.findViewById(R.id.videoid);


        }

        @Override
        public void onClick(View view) {
            try {


                // getAdapterPosition() returns the row's current index, or NO_POSITION (-1) during
                // an update. The get() that then fails is caught and logged.
                int position = getAdapterPosition();

                Intent iss = new Intent(context, Details_Video_Acivity.class);
                iss.putExtra("app_video_id", favoriteList.get(position).getId());
                iss.putExtra("app_video_title", favoriteList.get(position).getTitle());
                iss.putExtra("app_video_image", favoriteList.get(position).getImgage_url());
                // This flag is needed because the context is not an activity.
                iss.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(iss);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
