/*
 * A one-method callback that implementers answer by finishing an activity.
 */
package garnorix.funnyface;

/**
 * Told when an activity is about to finish.
 */
public interface ActivityFinisher {
    void finishActivity();
}
