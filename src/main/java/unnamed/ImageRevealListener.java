/*
 * Animation update listener that shows the selected image in a contact avatar midway through an
 * animation.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.widget.ImageView;

class ImageRevealListener implements ValueAnimator.AnimatorUpdateListener{

    final ContactsAdapter owner;
    final ImageView imageView;

    ImageRevealListener(ContactsAdapter a, ImageView i){
        owner=a;
        imageView=i;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation){

        final float fraction = animation.getAnimatedFraction();
        // showSelectedImage is called on every frame whose fraction is between 0.4 and 0.6, which
        // can be several frames.
        if (fraction >= 0.4f && fraction <= 0.6f){
            owner.showSelectedImage(imageView);
        }
    }

}
