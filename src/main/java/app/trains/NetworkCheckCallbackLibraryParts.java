package app.trains;

/**
 * Kept out of the build: the part of NetworkCheckCallback that R8 merged in from library code
 * (a transport synchronization guard, l3.a_2.a_3). No job of the app reaches it; its lines stand
 * here unchanged.
 */
final class NetworkCheckCallbackLibraryParts implements l3.a_2.a_3 {
  public final Object source = null;
  public final Object context = null;

  // Shared callback: the meaning of both fields depends on which interface method is called
  @Override
  public final Object b() {
    return ((j3.n_2) source).c.M0((d3.s_2) context);
  }
}
