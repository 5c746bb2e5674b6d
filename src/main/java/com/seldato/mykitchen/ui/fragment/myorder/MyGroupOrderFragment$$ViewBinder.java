/*
 * Looks up the fragment's two required views by id and stores them in its errorTitle and
 * recyclerView fields, then clears both fields on unbind. A missing view makes findRequiredView
 * fail, with the quoted field description in its message.
 */
package com.seldato.mykitchen.ui.fragment.myorder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;

import space.sye.z.library.RefreshRecyclerView;

public class MyGroupOrderFragment$$ViewBinder<T extends com.seldato.mykitchen.ui.fragment.myorder.MyGroupOrderFragment> implements ButterKnife.ViewBinder<T>
{

    public MyGroupOrderFragment$$ViewBinder()
    {
    }

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        target.errorTitle = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.error_title, "field 'errorTitle'"), R.id.error_title, "field 'errorTitle'");
        target.recyclerView = (RefreshRecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target)
    {
        // Nulling the fields drops the references to the destroyed view hierarchy. The fragment
        // reaches this method through ButterKnife.unbind in onDestroyView.
        target.errorTitle = null;
        target.recyclerView = null;
    }
}
