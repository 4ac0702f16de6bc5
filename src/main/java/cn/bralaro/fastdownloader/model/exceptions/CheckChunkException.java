package cn.bralaro.fastdownloader.model.exceptions;

/** A chunk that reached its end but whose file is gone: it has to be fetched again. */
public class CheckChunkException extends Exception {
}
