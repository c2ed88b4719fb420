package app.trains;

public final class TariffInfoParser implements x8.p {
  public final TariffViewModel viewModel;

  public TariffInfoParser(TariffViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public final void b(x8.b_2 snapshot) {
    // A default TariffData is always posted, even when the snapshot has no key or value.
    TariffViewModel.TariffData tariffData = new TariffViewModel.TariffData();
    if (snapshot.b() != null && snapshot.c() != null) {
      // Walk the child nodes of the snapshot
      x8.a_2 children = snapshot.a();
      while (children.z.hasNext()) {
        k9.m_2 node = (k9.m_2) children.z.next();
        x8.e_2 childRef = children.A.b.c(node.a.z);
        k9.i_2 childNode = k9.i_2.f(node.b);
        if (childRef.d() != null && childNode.z.getValue() != null) {
          if (childRef.d().equals("trn_num")) {
            tariffData.trnNum = (String) childNode.z.getValue();
          }
          if (childRef.d().equals("tariff")) {
            // The stored value must be a Long; any other type throws ClassCastException.
            tariffData.tariff = (Long) childNode.z.getValue();
          }
        }
      }
    }
    viewModel.tariffData.k(tariffData);
  }

  @Override
  public final void c(x8.c_2 error) {
    // On error an empty TariffData is posted, so observers still receive an update.
    TariffViewModel.TariffData tariffData = new TariffViewModel.TariffData();
    viewModel.tariffData.k(tariffData);
  }
}
