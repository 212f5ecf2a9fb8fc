/*
 * Binds rows of a short-video list, each with its own ExoPlayer and a product card showing price,
 * coupon and rebate figures. bindData fills a row from a TrillVideo, computes prices through
 * PriceCalculator, and starts playback for the row at position 0. Every holder shares the
 * adapter's currentHolder field. play() releases the previous current holder's player before
 * creating a new one, so at most one row holds a live player. The card is hidden on each bind and
 * appears after the video's first position jump, and release() lets the owning screen free the
 * last player.
 */
package com.jy.taofanfan.ui.trill.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.libs.adapter.BaseListAdapter;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;
import com.jy.taofanfan.ui.ware.view.WareDetailActivity;

import java.util.List;

import common.ImageLoader;
import common.PriceCalculator;
import common.PriceInfo;
import common.TrillVideo;

/**
 * 抖一下数据
 */
public class TrillVideoAdapter extends BaseListAdapter<TrillVideo, TrillVideoAdapter.TrillVideoHolder> {

    public TrillVideoAdapter(List<TrillVideo> datas, Context context) {
        super(datas, context);
    }

    @Override
    public int getLayoutId() {
        return 2131492983;
    }

    @Override
    public void bindData(int position, TrillVideo data, TrillVideoHolder holder) {
        // Kept on the holder because play() builds the media source from it later, which may be on
        // a tap long after binding.
        holder.url = data.getUrl();
        // The video URL itself goes to Glide for iv_preview, which covers the player until
        // playback reports STATE_READY.
        Glide.with(getContext()).load(data.getUrl()).into(holder.iv_preview);
        ImageLoader.display(holder.iv_tip_pic, data.getCover(), R.drawable.icon_pic_no);
        holder.tv_title.setText(data.getTitle());
        holder.tv_tip_title.setText(data.getTitle());

        // 图标
        int drawableResId;
        // The item's type is compared with a decoded constant to choose between the two shop
        // icons; any other type gets the second icon.
        if (data.getType().equals(StringDecoder.decode(""))) {
            drawableResId = R.drawable.icon_shop_tb;
        } else {
            drawableResId = R.drawable.icon_shop_tm;
        }
        // The span covers only index 0, so the icon replaces the first of the two leading spaces
        // and the second keeps a gap before the title text. Both title views get the same span.
        SpannableString spannableString = new SpannableString("  " + data.getTitle());
        ImageSpan imageSpan = new ImageSpan(getContext(), drawableResId, ImageSpan.ALIGN_BOTTOM);
        spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_title.setText(spannableString);
        holder.tv_tip_title.setText(spannableString);

        // 标签
        String hashTags = data.getTag();
        if (TextUtils.isEmpty(hashTags)) {
            holder.tv_tag.setVisibility(View.GONE);
            holder.tv_title2.setVisibility(View.GONE);
        } else {
            // A recycled row may have hidden it for an item without tags.
            holder.tv_title2.setVisibility(View.VISIBLE);
            String tag = StringDecoder.decode("");
            // With the marker at index 4, characters 0 to 3 go to tv_title2 and index 4 to the
            // end, marker included, goes to tv_tag. A marker at index 0 leaves head empty, so
            // tv_title2 is hidden.
            int index = hashTags.indexOf(tag);
            int length = hashTags.length();
            if (index != -1) {
                holder.tv_tag.setVisibility(View.VISIBLE);

                String head = hashTags.substring(0, index);
                if (TextUtils.isEmpty(head)) {
                    holder.tv_title2.setVisibility(View.GONE);
                }

                holder.tv_title2.setText(head);
                holder.tv_tag.setText(hashTags.substring(index, length));
            } else {
                holder.tv_title2.setText(hashTags);
                holder.tv_tag.setVisibility(View.GONE);
            }
        }

        // The listeners are set again on every bind so they capture this row's goods id.
        holder.tv_goto_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WareDetailActivity.launch(getContext(), data.getGoodsId(), StringDecoder.decode(""), StringDecoder.decode(""));
            }
        });
        holder.cv_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarding to the buy button makes a tap on the card open the same detail
                // screen.
                holder.tv_goto_buy.performClick();
            }
        });

        // The formatted price appears twice: after a decoded prefix on the buy button, and on the
        // card.
        PriceInfo priceInfo = PriceCalculator.calculate(data.getPrice(), data.getRate(), data.getCoupon());
        holder.tv_goto_buy.setText(StringDecoder.decode("") + priceInfo.getPrice());
        holder.tv_tip_fan.setText(StringDecoder.decode("") + priceInfo.getFanText());
        holder.tv_tip_price.setText(priceInfo.getPrice());
        // isShowPrice only toggles visibility; the price text is set either way.
        if (data.isShowPrice()) {
            holder.tv_tip_price.setVisibility(View.VISIBLE);
        } else {
            holder.tv_tip_price.setVisibility(View.GONE);
        }
        holder.tv_tip_quan.setText(StringDecoder.decode("") + priceInfo.getCouponText());

        // Only the first row starts on bind; other rows wait for a tap on fl_full. Because play()
        // releases the current holder first, rebinding position 0 restarts its video from the
        // beginning.
        if (position == 0) {
            holder.play();
        }

        // Hidden on every bind, the autoplaying row included, so a recycled row never keeps an
        // earlier item's card visible; the player listener shows it later.
        holder.cv_tip.setVisibility(View.GONE);
    }

    /**
     * Holder whose player was created last; play() releases this holder's player before starting
     * another. release() does not clear it.
     */
    private TrillVideoHolder currentHolder;

    /** Releases the playing row's player, for the screen showing the list to call when it closes. */
    public void release() {
        if (currentHolder != null) {
            currentHolder.releasePlayer();
        }
    }

    @Override
    public TrillVideoHolder createViewHolder(View convertView) {
        return new TrillVideoHolder(convertView);
    }

    public class TrillVideoHolder extends BaseListAdapter.ViewHolder {

        private TextView tv_title;
        private TextView tv_title2;
        private TextView tv_tag;
        private View fl_full;
        private PlayerView pv;
        private View iv_play;
        private ImageView iv_tip_pic;
        private TextView tv_tip_title;
        private TextView tv_tip_quan;
        private TextView tv_tip_fan;
        private TextView tv_tip_price;
        private TextView tv_goto_buy;
        private View cv_tip;
        private View iv_tip_close;
        private ImageView iv_preview;

        private String url;

        /**
         * 首个视频是否已经播放完成
         */
        private boolean isFirstPlayEnd;

        private SimpleExoPlayer player;

        public TrillVideoHolder(View itemView) {
            super(itemView);
        }

        private MediaSource buildMediaSource(Uri uri) {
            // The decoded string is passed as the HTTP user-agent. ExtractorMediaSource reads a
            // single progressive media file from the URL.
            DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(StringDecoder.decode(""));
            return new ExtractorMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(uri);
        }

        /**
         * Must run only after bindData has set url, since the media source is parsed from it.
         */
        public void play() {
            if (currentHolder != null) {
                currentHolder.releasePlayer();
            }
            currentHolder = this;
            iv_play.setVisibility(View.GONE);

            // Releases any player still left on this holder (when it was current, the call above
            // already did). It also resets the first-loop flag and shows the preview until the new
            // player is ready.
            releasePlayer();

            player = ExoPlayerFactory.newSimpleInstance(TrillVideoAdapter.this.getContext(), new DefaultTrackSelector());
            player.setPlayWhenReady(true);
            // With repeat-all the video loops forever, and each jump back to the start is reported
            // to the listener as a position discontinuity.
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
            player.seekTo(0, 0L);
            pv.setPlayer(player);

            MediaSource mediaSource = buildMediaSource(Uri.parse(url));
            // The arguments reset the position but keep other player state; seekTo above already
            // targets window 0 at time 0.
            player.prepare(mediaSource, true, false);
            player.addListener(new Player.DefaultEventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    if (playbackState == Player.STATE_READY) {
                        iv_preview.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPositionDiscontinuity(int reason) {
                    // Only the first discontinuity shows the card. The flag is cleared in
                    // releasePlayer, so a fresh play can show the card again.
                    if (!isFirstPlayEnd) {
                        isFirstPlayEnd = true;
                        cv_tip.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Zoom fills the view by cropping the video instead of letterboxing it.
            pv.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        }

        @Override
        public void setListeners() {
            fl_full.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row that is not playing has no player yet: the tap starts it.
                    if (player == null) {
                        play();
                    } else if (player.getPlayWhenReady()) {
                        // Clicks the PlayerView's own pause and play controls by id instead of
                        // calling the player directly. iv_play is shown as the paused indicator.
                        pv.findViewById(R.id.exo_pause).performClick();
                        iv_play.setVisibility(View.VISIBLE);
                    } else {
                        iv_play.setVisibility(View.GONE);
                        pv.findViewById(R.id.exo_play).performClick();
                    }
                }
            });
            iv_tip_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cv_tip.setVisibility(View.GONE);
                }
            });
        }

        /**
         * Can be called more than once: a null player is skipped. Showing the preview again means
         * a recycled or stopped row shows the thumbnail instead of a blank player.
         */
        public void releasePlayer() {
            if (player != null) {
                player.release();
                player = null;
            }

            isFirstPlayEnd = false;

            iv_preview.setVisibility(View.VISIBLE);
        }
    }
}
