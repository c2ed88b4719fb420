package app.trains;

/**
 * Kept out of the build: the DataSnapshot child-iterator internals that R8 inlined into
 * TrainSearchLoader's data callback (Realtime Database's getChildren iterator over its node
 * entries). TrainSearchLoader now loops over DataSnapshot.getChildren(); these lines stand here
 * unchanged and do not compile.
 */
final class TrainSearchLoaderLibraryParts {

    static void walkChildren(x8.b_2 snapshot) {
    x8.a_2 children = snapshot.a();
    while (children.z.hasNext()) {
      k9.m_2 node = (k9.m_2) children.z.next();
      // Keys match by exact name, and unknown keys are ignored.
      x8.b_2 dataSnapshot = new x8.b_2(children.A.b.c(node.a.z), k9.i_2.f(node.b));
    }
    }
}
