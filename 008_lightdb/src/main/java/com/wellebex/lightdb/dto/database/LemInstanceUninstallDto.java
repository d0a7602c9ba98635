/*
 * Holds an uninstall request for one cluster: an uninstall range of "1" or "2", a required cluster
 * id and a non-empty list of per-node uninstall entries. Every list-style method acts on the
 * lemInstance list itself, so changes made through this object show in getLemInstance(). Any of
 * these methods throws NullPointerException while the list is null.
 */
package com.wellebex.lightdb.dto.database;

import com.wellebex.lightdb.model.install.LemUninstallDto;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Spliterator;
import java.util.function.UnaryOperator;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import org.hibernate.validator.constraints.NotEmpty;

import lombok.Data;

//卸载参数校验对象，列表操作委托给lemInstance
@Data
public class LemInstanceUninstallDto {

    @NotNull(message = "卸载方式不能为空！")
    @Pattern(regexp = "1|2", message = "卸载方式错误")
    private String uninstallRange;

    @Valid
    @NotEmpty(message = "请至少选择一个节点!")
    private List<LemUninstallDto> lemInstance;

    @NotNull(message = "集群id不能为空")
    private Integer clusterId;

    public int size() {
        return lemInstance.size();
    }

    public boolean isEmpty() {
        return lemInstance.isEmpty();
    }

    public boolean contains(Object o) {
        return lemInstance.contains(o);
    }

    public Iterator<LemUninstallDto> iterator() {
        return lemInstance.iterator();
    }

    public Object[] toArray() {
        return lemInstance.toArray();
    }

    /**
     * Per the List contract, this fills a when it is large enough and otherwise returns a new
     * array of a's runtime type.
     */
    public <T> T[] toArray(T[] a) {
        return lemInstance.toArray(a);
    }

    public boolean add(LemUninstallDto lemUninstallDto) {
        return lemInstance.add(lemUninstallDto);
    }

    /**
     * Overload choice matters: remove(1) resolves to remove(int) and drops the entry at index 1,
     * while remove(obj) drops the first equal entry.
     */
    public boolean remove(Object o) {
        return lemInstance.remove(o);
    }

    public boolean containsAll(Collection<?> c) {
        return lemInstance.containsAll(c);
    }

    public boolean addAll(Collection<? extends LemUninstallDto> c) {
        return lemInstance.addAll(c);
    }

    /**
     * index must lie between 0 and size() inclusive. The new entries are inserted before the
     * element currently at that index.
     */
    public boolean addAll(int index, Collection<? extends LemUninstallDto> c) {
        return lemInstance.addAll(index, c);
    }

    public boolean removeAll(Collection<?> c) {
        return lemInstance.removeAll(c);
    }

    public boolean retainAll(Collection<?> c) {
        return lemInstance.retainAll(c);
    }

    public void replaceAll(UnaryOperator<LemUninstallDto> operator) {
        lemInstance.replaceAll(operator);
    }

    public void sort(Comparator<? super LemUninstallDto> c) {
        lemInstance.sort(c);
    }

    public void clear() {
        lemInstance.clear();
    }

    public LemUninstallDto get(int index) {
        return lemInstance.get(index);
    }

    public LemUninstallDto set(int index, LemUninstallDto element) {
        return lemInstance.set(index, element);
    }

    public void add(int index, LemUninstallDto element) {
        lemInstance.add(index, element);
    }

    public LemUninstallDto remove(int index) {
        return lemInstance.remove(index);
    }

    public int indexOf(Object o) {
        return lemInstance.indexOf(o);
    }

    public int lastIndexOf(Object o) {
        return lemInstance.lastIndexOf(o);
    }

    public ListIterator<LemUninstallDto> listIterator() {
        return lemInstance.listIterator();
    }

    public ListIterator<LemUninstallDto> listIterator(int index) {
        return lemInstance.listIterator(index);
    }

    /**
     * Returns a view backed by lemInstance, so edits made through it change this request's list.
     */
    public List<LemUninstallDto> subList(int fromIndex, int toIndex) {
        return lemInstance.subList(fromIndex, toIndex);
    }

    public Spliterator<LemUninstallDto> spliterator() {
        return lemInstance.spliterator();
    }
}
