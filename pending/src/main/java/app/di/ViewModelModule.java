package app.di;

import java.util.Map;

public final class ViewModelModule implements t1.a.a {
    public final t1.a.a<Map<Class<? extends o1.q.x>, t1.a.a<o1.q.x>>> mapProvider;

    public ViewModelModule(t1.a.a<Map<Class<? extends o1.q.x>, t1.a.a<o1.q.x>>> mapProvider) {
        this.mapProvider = mapProvider;
    }

    @Override // t1.a.a
    public Object get() {
        return new ViewModelFactoryModule(this.mapProvider.get());
    }
}
