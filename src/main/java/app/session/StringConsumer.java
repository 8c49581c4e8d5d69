/*
 * Consumer that accepts each string and discards it, doing nothing.
 */
package app.session;

import io.reactivex.rxjava3.functions.Consumer;

public class StringConsumer implements Consumer<String> {
  @Override
  public void accept(String s) {
  }
}
