/*
 * Animation update listener that shows the contact's image in the avatar partway through an
 * animation.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.widget.ImageView;

class ImageLoadListener implements ValueAnimator.AnimatorUpdateListener{

    final ContactsAdapter owner;
    final ImageView imageView;
    final String contactName;

    ImageLoadListener(ContactsAdapter a, ImageView i, String contactName){
        owner=a;
        imageView=i;
        this.contactName=contactName;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation){
        final float fraction = animation.getAnimatedFraction();
        // The animated fraction runs from 0 to 1. showContactImage is called on every frame that
        // falls between 0.4 and 0.6, so it can run several times in one animation.
        if (fraction >= 0.4f && fraction <= 0.6f){
            owner.showContactImage(imageView, contactName);
        }
    }

}
