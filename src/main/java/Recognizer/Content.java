package Recognizer;

/**
 * Base of the data passed from one recognition step to the next.
 */
public class Content {
}
